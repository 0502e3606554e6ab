// Packages target/app.apk with aapt at the ids of R.java.
def base = project.basedir, target = project.build.directory, res = new File(target, 'res'), ids = ''
def lib = { name -> project.artifacts.find { it.artifactId == name }.file }
def run = { cmd -> cmd.execute(null, base).with { waitForProcessOutput(System.out, System.err); assert !exitValue() } }

run('npm ci --legacy-peer-deps --ignore-scripts')
['@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts', '@react-navigation/elements/src/assets'].each { dir ->
  new File(base, "node_modules/$dir").eachFileMatch(~/[^@]+\.(ttf|png)/) { file ->
    def name = "node_modules/$dir/$file.name".toLowerCase().replace('/', '_').replaceAll(/[^a-z0-9_.]/, '')
    new File(res, (name.endsWith('.ttf') ? 'raw/' : 'drawable/') + name).with { parentFile.mkdirs(); bytes = file.bytes }
  }
}
new File(base, 'src/main/java/com/renletec/microbankpro/R.java').text.split('class ').each { part ->
  def type = part.takeWhile { it != ' ' }
  (part =~ /int (\w+)=(\w+)/).each { all, name, id ->
    ids += "<public type=\"$type\" name=\"${type == 'style' ? name.replace('_', '.') : name}\" id=\"$id\"/>\n"
  }
}
new File(res, 'values/public.xml').with { parentFile.mkdirs(); text = "<resources>\n$ids</resources>\n" }
run(['aapt', 'package', '-f', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-S', res, '-S', 'src/main/res',
     '-I', lib('android-all'), '-F', "$target/app.apk"])
new java.util.zip.ZipFile(lib('monitor')).withCloseable { aar ->
  def jar = new java.util.zip.ZipInputStream(aar.getInputStream(aar.getEntry('classes.jar')))
  for (def entry; (entry = jar.nextEntry);) {
    if (!entry.directory) new File(target, "test-classes/$entry.name").with { parentFile.mkdirs(); bytes = jar.readAllBytes() }
  }
}
