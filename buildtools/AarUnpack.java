import java.io.*; import java.nio.file.*; import java.util.*; import java.util.stream.Stream; import java.util.zip.*;

/** java buildtools/AarUnpack.java AAR_DIR CLASSES_DIR UNPACK_DIR [RES_ARGS_FILE] */
public class AarUnpack {
  public static void main(String[] args) throws IOException {
    Path aarDir = Path.of(args[0]), classesDir = Path.of(args[1]), unpackDir = Path.of(args[2]);
    List<Path> aars = new ArrayList<>();
    // A missing AAR_DIR leaves the list empty. Sorting fixes the order, so when two archives hold
    // the same class, the one whose name sorts later wins.
    if (Files.isDirectory(aarDir)) try (Stream<Path> s = Files.list(aarDir)) {
      s.filter(p -> p.getFileName().toString().endsWith(".aar")).sorted().forEach(aars::add);
    }
    StringBuilder resArgs = new StringBuilder();
    for (Path aar : aars) {
      // For example, lib.aar unpacks to UNPACK_DIR/lib.
      Path out = unpackDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      boolean hasRes = false;
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : zip.stream().toList()) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = zip.getInputStream(e)) { expandJar(in, classesDir); }
          } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            Path t = safeResolve(out, n); Files.createDirectories(t.getParent());
            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
            hasRes |= n.startsWith("res/");
          }
        }
      }
      // Only the first argument gets no leading space.
      if (hasRes) resArgs.append(resArgs.length() == 0 ? "" : " ")
          .append("-S \"").append(out.resolve("res").toAbsolutePath()).append('"');
    }
    // toAbsolutePath gives a bare file name a parent folder to create.
    if (args.length > 3) { Path f = Path.of(args[3]); Files.createDirectories(f.toAbsolutePath().getParent());
      Files.writeString(f, resArgs.toString()); }
  }
  /**
   * zin is not closed here; the caller's try-with-resources closes the entry stream beneath it.
   * META-INF entries are skipped.
   */
  private static void expandJar(InputStream jar, Path dir) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
      Path t = safeResolve(dir, e.getName()); Files.createDirectories(t.getParent());
      Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }
  private static Path safeResolve(Path dir, String entry) throws IOException {
    Path p = dir.resolve(entry).normalize();
    // For example, an entry named "../x" resolves outside dir and throws here.
    if (!p.startsWith(dir.normalize())) throw new IOException("bad zip entry " + entry);
    return p;
  }
}
