// Copies AAR res folders into a target folder in a form aapt1 accepts (run with `java ResFix.java OUT DIR...`, DIR = an
// unzipped AAR): <id name="x"/> becomes <item type="id" name="x"/>, and each attr is defined once across all the
// libraries (the first definition stays; a later top-level one is dropped, one inside a declare-styleable becomes a bare
// <attr name="x"/>, so the styleable stays whole), and a framework attr named in a styleable loses its format.
import java.io.File;
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class ResFix {
    static final Set<String> defined = new HashSet<>();

    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[0]);
        for (int i = 1; i < args.length; i++) {
            Path res = Paths.get(args[i], "res");
            Path dest = out.resolve(Paths.get(args[i]).getFileName());
            try (var files = Files.walk(res)) {
                for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                    Path to = dest.resolve(res.relativize(f).toString());
                    if (Files.isDirectory(f)) Files.createDirectories(to);
                    else if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) fixValues(f, to);
                    else Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void fixValues(Path from, Path to) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(from.toFile());
        Element root = doc.getDocumentElement();
        for (Node n : children(root)) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            if (e.getTagName().equals("id")) {
                doc.renameNode(e, null, "item");
                e.setAttribute("type", "id");
            } else if (e.getTagName().equals("attr") && isDefinition(e) && !defined.add(e.getAttribute("name"))) {
                root.removeChild(e);
            } else if (e.getTagName().equals("declare-styleable")) {
                for (Node c : children(e)) {
                    if (c instanceof Element && ((Element) c).getAttribute("name").startsWith("android:")) {
                        ((Element) c).removeAttribute("format");
                    } else if (c instanceof Element && ((Element) c).getTagName().equals("attr") && isDefinition((Element) c)
                            && !defined.add(((Element) c).getAttribute("name"))) {
                        Element bare = doc.createElement("attr");
                        bare.setAttribute("name", ((Element) c).getAttribute("name"));
                        e.replaceChild(bare, c);
                    }
                }
            }
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(to.toFile()));
    }

    static boolean isDefinition(Element attr) {
        return !attr.getAttribute("name").startsWith("android:")
                && (attr.hasAttribute("format") || attr.getElementsByTagName("enum").getLength() > 0
                || attr.getElementsByTagName("flag").getLength() > 0);
    }

    static List<Node> children(Node n) {
        List<Node> list = new ArrayList<>();
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) list.add(c);
        return list;
    }
}
