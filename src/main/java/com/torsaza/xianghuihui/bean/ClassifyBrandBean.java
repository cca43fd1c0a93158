/*
 * Models a brand list grouped by initial. Gson fills one list of BrandBean for each letter A to Z,
 * plus one for the "#" key. BrandFragment flattens these lists into header and brand rows, with
 * "#" first and then A to Z. A group that the response leaves out stays null and gets no header.
 * An empty JSON array gives an empty list, which still gets a header with no rows under it.
 */
package com.torsaza.xianghuihui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassifyBrandBean {

    private List<BrandBean> A;
    private List<BrandBean> B;
    private List<BrandBean> C;
    private List<BrandBean> D;
    private List<BrandBean> E;
    private List<BrandBean> F;
    private List<BrandBean> G;
    private List<BrandBean> H;
    private List<BrandBean> I;
    private List<BrandBean> J;
    private List<BrandBean> K;
    private List<BrandBean> L;
    private List<BrandBean> M;
    private List<BrandBean> N;
    private List<BrandBean> O;
    private List<BrandBean> P;
    private List<BrandBean> Q;
    private List<BrandBean> R;
    private List<BrandBean> S;
    private List<BrandBean> T;
    private List<BrandBean> U;
    private List<BrandBean> V;
    private List<BrandBean> W;
    private List<BrandBean> X;
    private List<BrandBean> Y;
    private List<BrandBean> Z;
    /**
     * "#" is not a legal Java identifier, so this annotation maps that JSON key onto the symbol
     * field.
     */
    @SerializedName("#")
    private List<BrandBean> symbol;

    /**
     * Returns the list exactly as Gson left it, with no copy and no null check, so callers must
     * handle null for a letter the response did not include.
     */
    public List<BrandBean> getA() {
        return A;
    }

    public void setA(List<BrandBean> a) {
        A = a;
    }

    public List<BrandBean> getB() {
        return B;
    }

    public void setB(List<BrandBean> b) {
        B = b;
    }

    public List<BrandBean> getC() {
        return C;
    }

    public void setC(List<BrandBean> c) {
        C = c;
    }

    public List<BrandBean> getD() {
        return D;
    }

    public void setD(List<BrandBean> d) {
        D = d;
    }

    public List<BrandBean> getE() {
        return E;
    }

    public void setE(List<BrandBean> e) {
        E = e;
    }

    public List<BrandBean> getF() {
        return F;
    }

    public void setF(List<BrandBean> f) {
        F = f;
    }

    public List<BrandBean> getG() {
        return G;
    }

    public void setG(List<BrandBean> g) {
        G = g;
    }

    public List<BrandBean> getH() {
        return H;
    }

    public void setH(List<BrandBean> h) {
        H = h;
    }

    public List<BrandBean> getI() {
        return I;
    }

    public void setI(List<BrandBean> i) {
        I = i;
    }

    public List<BrandBean> getJ() {
        return J;
    }

    public void setJ(List<BrandBean> j) {
        J = j;
    }

    public List<BrandBean> getK() {
        return K;
    }

    public void setK(List<BrandBean> k) {
        K = k;
    }

    public List<BrandBean> getL() {
        return L;
    }

    public void setL(List<BrandBean> l) {
        L = l;
    }

    public List<BrandBean> getM() {
        return M;
    }

    public void setM(List<BrandBean> m) {
        M = m;
    }

    public List<BrandBean> getN() {
        return N;
    }

    public void setN(List<BrandBean> n) {
        N = n;
    }

    public List<BrandBean> getO() {
        return O;
    }

    public void setO(List<BrandBean> o) {
        O = o;
    }

    public List<BrandBean> getP() {
        return P;
    }

    public void setP(List<BrandBean> p) {
        P = p;
    }

    public List<BrandBean> getQ() {
        return Q;
    }

    public void setQ(List<BrandBean> q) {
        Q = q;
    }

    public List<BrandBean> getR() {
        return R;
    }

    public void setR(List<BrandBean> r) {
        R = r;
    }

    public List<BrandBean> getS() {
        return S;
    }

    public void setS(List<BrandBean> s) {
        S = s;
    }

    public List<BrandBean> getT() {
        return T;
    }

    public void setT(List<BrandBean> t) {
        T = t;
    }

    public List<BrandBean> getU() {
        return U;
    }

    public void setU(List<BrandBean> u) {
        U = u;
    }

    public List<BrandBean> getV() {
        return V;
    }

    public void setV(List<BrandBean> v) {
        V = v;
    }

    public List<BrandBean> getW() {
        return W;
    }

    public void setW(List<BrandBean> w) {
        W = w;
    }

    public List<BrandBean> getX() {
        return X;
    }

    public void setX(List<BrandBean> x) {
        X = x;
    }

    public List<BrandBean> getY() {
        return Y;
    }

    public void setY(List<BrandBean> y) {
        Y = y;
    }

    public List<BrandBean> getZ() {
        return Z;
    }

    public void setZ(List<BrandBean> z) {
        Z = z;
    }

    public List<BrandBean> getSymbol() {
        return symbol;
    }

    /**
     * Sets the "#" group that getSymbol returns.
     */
    public void setSymbol(List<BrandBean> symbol) {
        this.symbol = symbol;
    }

    /**
     * One brand entry; the same type serves every letter group, and BrandHeadBean wraps it as a
     * non-header row.
     */
    public static class BrandBean {
        /**
         * BrandFragment passes this value as the "bid" extra when a brand row is tapped; because
         * it is an int, a missing key reads as 0.
         */
        private int id;
        /**
         * These snake_case names are the JSON keys Gson reads, so they cannot be renamed to Java
         * style unless annotations are added.
         */
        private String brand_name;
        private String sname;
        private String brand_pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_pic() {
            return brand_pic;
        }

        public void setBrand_pic(String brand_pic) {
            this.brand_pic = brand_pic;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }
    }
}
