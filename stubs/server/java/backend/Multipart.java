// Part of the backend stand-in: reads a multipart/form-data body into fields and saved files.
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

class Multipart {
    static void parse(byte[] body, String type, BackendServer.Req req, File dir) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                File f = new File(dir, System.nanoTime() + "_" + new File(filename).getName());
                Files.write(f.toPath(), bytes);
                req.files.put(name, f);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        for (String piece : head.split("[;\r\n]")) {
            String t = piece.trim();
            if (t.startsWith(key + "=\"")) return t.substring(key.length() + 2, t.length() - 1);
        }
        return null;
    }
}
