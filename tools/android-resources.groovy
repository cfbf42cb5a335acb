// Run by gmavenplus-plugin (goal execute, phase generate-sources), after Maven has resolved the
// project's dependencies. It:
//  1. unpacks every AAR dependency into target/aar/, then points that Maven artifact at the AAR's
//     classes.jar and marks it "added to class path", so compile, test-compile and surefire all
//     see the library classes (Maven itself leaves type=aar artifacts off every class path);
//  2. rewrites each AAR's res/ for aapt v1 (target/aar-res/, see 1b), runs Debian's aapt (v1) over
//     the app's res/ plus those (overlays), linked against framework-res.apk (API 29), producing
//     target/android/resources.ap_, the app's R.java and R.txt, then writes an R.java for every
//     library package from the AAR's R.txt with the app's ids (what --extra-packages would do,
//     without 3 MB per package);
//  3. adds the generated R sources as a compile source root;
//  4. writes com/android/tools/test_config.properties (read by Robolectric's DefaultManifestFactory)
//     into target/test-classes.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile

def basedir = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def androidOut = new File(target, 'android')
def rSrc = new File(target, 'generated-sources/aapt')
def testClasses = new File(project.build.testOutputDirectory)
def appManifest = new File(basedir, 'src/main/AndroidManifest.xml')
def appRes = new File(basedir, 'src/main/res')
def aapt = System.getenv('AAPT') ?: 'aapt'
def frameworkRes = System.getenv('ANDROID_FRAMEWORK_RES') ?: '/usr/share/android-framework-res/framework-res.apk'

def run = { List<String> cmd ->
    def pb = new ProcessBuilder(cmd).redirectErrorStream(true)
    def p = pb.start()
    def out = p.inputStream.text
    int rc = p.waitFor()
    if (rc != 0) {
        throw new RuntimeException("command failed (exit ${rc}): ${cmd.join(' ')}\n${out}")
    }
    return out
}

// 0. tools (Debian packages aapt and android-framework-res)
def haveAapt = ['bash', '-c', "command -v ${aapt}"].execute().waitFor() == 0
if (!haveAapt || !new File(frameworkRes).isFile()) {
    log.info('aapt or framework-res.apk missing: running tools/install-android-tools.sh')
    log.info(run(['bash', new File(basedir, 'tools/install-android-tools.sh').path]))
}

// 1. AARs -> classes.jar on the class path
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) throw new RuntimeException("bad entry ${e.name}")
            if (e.directory) { f.mkdirs() } else {
                f.parentFile.mkdirs()
                f.withOutputStream { os -> zf.getInputStream(e).withCloseable { is -> os << is } }
            }
        }
    }
}
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def libs = []   // [pkg, resDir] in Maven's resolution order (nearest first)
def extraArtifacts = []
project.artifacts.each { a ->
    if (a.type != 'aar' || a.file == null || !a.file.name.endsWith('.aar')) return
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.isFile() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        unzip(a.file, dir)
        stamp.text = a.file.path
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.isFile()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    // jars an AAR carries in libs/ (e.g. emoji2's repackaged.jar) join the class path as extra artifacts
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def extra = new DefaultArtifact(a.groupId, a.artifactId, a.version, a.scope, 'jar',
                'libs-' + jar.name.replace('.jar', ''), jarHandler)
        extra.file = jar
        extraArtifacts << extra
    }
    def manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = manifest.isFile() ? new XmlSlurper(false, false).parse(manifest).@package.text() : ''
    def res = new File(dir, 'res')
    boolean hasRes = res.isDirectory() && res.listFiles().any { it.isDirectory() && it.list().length > 0 }
    if (a.scope != 'test') libs << [id: "${a.groupId}:${a.artifactId}:${a.version}", pkg: pkg, res: hasRes ? res : null, rtxt: new File(dir, 'R.txt')]
}
if (extraArtifacts) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extraArtifacts)
    project.artifacts = all
}
log.info("AARs on the class path: ${libs.size()} (plus test-scoped ones)")

// 1b. Library res/ rewritten for aapt v1 into target/aar-res/ (the AARs hold source XML written for
//     aapt2). Each rewrite is what aapt2 itself would make of the input:
//     - <id name="x"/>            -> <item type="id" name="x"/>   (aapt2 shorthand)
//     - <macro name="m">v</macro> -> dropped, and every @macro/m replaced by v (aapt2 macros, Material 1.6+)
//     - an <attr> named twice in one <declare-styleable> -> kept once (aapt2 merges, aapt1 errors)
//     - <attr name="android:x" format=".."/> in a styleable -> format dropped (a reference, as aapt2 reads it)
//     - <dimen name="d">30%</dimen> -> <item type="dimen" format="fraction" name="d">30%</item>
//     - @id/x in layouts, menus, xml -> @+id/x (aapt1 wants the first mention of an id to create it)
//     and some that lose something, all about framework resources newer than API 29 (the
//     framework-res.apk that aapt links against), mostly in Material's -v31+ dynamic colours:
//     - @android:color/<x> that API 29 lacks (system_accent1_600 ...) -> the literal #FF808080
//     - an XML attribute android:x="..." that API 29 lacks (android:lStar) -> dropped
//     - a style <item name="android:x"> that API 29 lacks -> dropped
//     - <attr name="android:x"/> that API 29 lacks -> dropped from its styleable, and
//       R.styleable.<S>_android_x is then made an alias of <S>_x (the library's own attr of the
//       same name), so library code that reads it still links
def frameworkAttrs = [] as Set
def frameworkNames = [] as Set   // "type/name"
def dump = run([aapt, 'dump', 'resources', frameworkRes])
(dump =~ /spec resource 0x01[0-9a-f]{6} android:(\w+)\/([A-Za-z0-9_.]+)/).each { m ->
    frameworkNames << "${m[1]}/${m[2]}".toString()
    if (m[1] == 'attr') frameworkAttrs << m[2]
}
def lossy = new TreeMap()   // what was dropped or replaced -> count
def fixFrameworkRefs = { String t ->
    t = t.replaceAll(/@android:color\/([A-Za-z0-9_.]+)/) { all, name ->
        if (frameworkNames.contains("color/${name}".toString())) return all
        lossy.merge("@android:color/${name} -> #FF808080".toString(), 1, Integer::sum); '#FF808080'
    }
    t = t.replaceAll(/\sandroid:([A-Za-z]+)="[^"]*"/) { all, name ->
        if (frameworkAttrs.contains(name)) return all
        lossy.merge("attribute android:${name}".toString(), 1, Integer::sum); ''
    }
    t.replaceAll(/(?s)<item\s+name="android:([A-Za-z]+)"\s*>.*?<\/item>/) { all, name ->
        if (frameworkAttrs.contains(name)) return all
        lossy.merge("style item android:${name}".toString(), 1, Integer::sum); ''
    }
}
if (frameworkAttrs.size() < 1000) throw new RuntimeException("could not read attrs of ${frameworkRes}")
def droppedAndroidAttrs = []   // [styleable, attr]
def macros = [:]
libs.findAll { it.res }.each { lib ->
    lib.res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            def t = f.getText('UTF-8')
            if (t.contains('<macro')) {
                (t =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
            }
        }
    }
}
def expandMacros = { String t ->
    int guard = 0
    while (t.contains('@macro/') && guard++ < 10) {
        t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, name ->
            if (!macros.containsKey(name)) throw new RuntimeException("unknown macro ${name}")
            macros[name]
        }
    }
    t
}
def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
def fixValuesXml = { String t ->
    def doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(t.getBytes('UTF-8')))
    def root = doc.documentElement
    boolean changed = false
    def kids = root.childNodes
    def toRemove = []
    def toRename = []
    for (int i = 0; i < kids.length; i++) {
        def n = kids.item(i)
        if (n.nodeType != org.w3c.dom.Node.ELEMENT_NODE) continue
        if (n.nodeName == 'macro') { toRemove << n }
        else if (n.nodeName == 'id') { toRename << n }
        else if (n.nodeName == 'dimen' && n.textContent.trim().endsWith('%')) {
            // aapt2 takes a fraction in <dimen>; aapt1 only in <item type="dimen" format="fraction">
            def item = doc.renameNode(n, null, 'item')
            item.setAttribute('type', 'dimen')
            item.setAttribute('format', 'fraction')
            changed = true
        }
        else if (n.nodeName == 'declare-styleable') {
            def seen = [] as Set
            def attrs = n.childNodes
            for (int j = 0; j < attrs.length; j++) {
                def a = attrs.item(j)
                if (a.nodeType == org.w3c.dom.Node.ELEMENT_NODE && a.nodeName == 'attr') {
                    def name = a.getAttribute('name')
                    if (!seen.add(name)) { toRemove << a; continue }
                    if (name.startsWith('android:')) {
                        if (!frameworkAttrs.contains(name.substring(8))) {
                            toRemove << a
                            droppedAndroidAttrs << [n.getAttribute('name'), name.substring(8)]
                        } else if (a.hasAttribute('format') || a.hasChildNodes()) {
                            a.removeAttribute('format')
                            while (a.firstChild) a.removeChild(a.firstChild)
                            changed = true
                        }
                    }
                }
            }
        }
    }
    toRemove.each { it.parentNode.removeChild(it); changed = true }
    toRename.each { el ->
        def item = doc.renameNode(el, null, 'item')
        item.setAttribute('type', 'id')
        changed = true
    }
    if (!changed) return t
    def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
    def sw = new StringWriter()
    tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(sw))
    sw.toString()
}
def fixedResRoot = new File(target, 'aar-res')
libs.findAll { it.res }.each { lib ->
    def out = new File(fixedResRoot, lib.res.parentFile.parentFile.name + '/' + lib.res.parentFile.name + '/res')
    out.deleteDir()   // always rewritten (about a second), so the facts gathered on the way are complete
    lib.res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def dest = new File(out, lib.res.toPath().relativize(f.toPath()).toString())
        dest.parentFile.mkdirs()
        if (f.name.endsWith('.xml')) {
            def t = fixFrameworkRefs(expandMacros(f.getText('UTF-8')))
            t = f.parentFile.name.startsWith('values') ? fixValuesXml(t) : t.replace('"@id/', '"@+id/')
            dest.setText(t, 'UTF-8')
        } else {
            java.nio.file.Files.copy(f.toPath(), dest.toPath())
        }
    }
    lib.res = out
}

// 2. aapt: one resource table for app + libraries, R.java for every package
def appPkg = new XmlSlurper(false, false).parse(appManifest).@package.text()
def resDirs = [appRes] + libs.findAll { it.res }.collect { it.res }
androidOut.mkdirs()
rSrc.deleteDir(); rSrc.mkdirs()
def apk = new File(androidOut, 'resources.ap_')
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', appManifest.path,
           '-I', frameworkRes,
           '-J', rSrc.path,
           '-F', apk.path,
           '--output-text-symbols', androidOut.path]
resDirs.each { cmd += ['-S', it.path] }
// (no --extra-packages: it writes the whole table into every library's R.java, 78 x 3 MB here;
//  library R classes are written below from each AAR's R.txt, with ids from the app's R.txt)
new File(androidOut, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def t0 = System.currentTimeMillis()
def out = run(cmd)
log.info("aapt: ${resDirs.size()} res dirs, ${System.currentTimeMillis() - t0} ms")
if (out.trim()) log.info(out.readLines().take(40).join('\n'))

// Library R classes: the symbols each AAR lists in its R.txt, with the ids aapt gave them in the
// app's table (target/android/R.txt). A styleable index of a framework attr dropped above
// (<S>_android_x) becomes an alias of <S>_x, the library's own attr of that name.
def readRtxt = { File f ->
    def m = new LinkedHashMap()   // "type name" -> [javaType, value]
    f.eachLine('UTF-8') { line ->
        def mm = line =~ /^(int\[\]|int) (\w+) (\w+) (.*)$/
        if (mm.matches()) m["${mm[0][2]} ${mm[0][3]}"] = [mm[0][1], mm[0][4].trim()]
    }
    m
}
def appSymbols = readRtxt(new File(androidOut, 'R.txt'))
def aliasOf = droppedAndroidAttrs.collectEntries { st, at -> ["styleable ${st}_android_${at}".toString(), "styleable ${st}_${at}".toString()] }
def byPkg = new LinkedHashMap()
libs.findAll { it.pkg && it.pkg != appPkg && it.rtxt.isFile() && it.rtxt.length() > 0 }.each { lib ->
    byPkg.computeIfAbsent(lib.pkg) { new LinkedHashSet() }.addAll(readRtxt(lib.rtxt).keySet())
}
def missing = []
byPkg.each { pkg, keys ->
    def types = new TreeMap()
    keys.each { key ->
        def v = appSymbols[key] ?: (aliasOf[key] ? appSymbols[aliasOf[key]] : null)
        if (v == null) { missing << "${pkg} ${key}"; return }
        def (type, name) = key.split(' ')
        types.computeIfAbsent(type) { [] } << (v[0] == 'int[]'
                ? "        public static final int[] ${name} = ${v[1]};"
                : "        public static final int ${name} = ${v[1]};")
    }
    def sb = new StringBuilder("/* from the AAR's R.txt and target/android/R.txt */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n")
    types.each { type, lines ->
        sb << "    public static final class ${type} {\n        private ${type}() {}\n" << lines.join('\n') << "\n    }\n"
    }
    sb << "}\n"
    def rFile = new File(rSrc, pkg.replace('.', '/') + '/R.java')
    rFile.parentFile.mkdirs()
    rFile.setText(sb.toString(), 'UTF-8')
}
if (missing) throw new RuntimeException("library R symbols with no id in the app's table: ${missing.take(20)}")
log.info("library R classes: ${byPkg.size()} packages; framework attrs dropped from styleables: ${droppedAndroidAttrs.unique()}")
if (lossy) {
    def report = new File(androidOut, 'api29-rewrites.txt')
    report.text = lossy.collect { k, v -> "${v}\t${k}" }.join('\n') + '\n'
    log.info("framework resources newer than API 29 rewritten (${lossy.values().sum()} places): see ${report}")
}

// 3. generated R sources
project.addCompileSourceRoot(rSrc.path)

// 4. Robolectric build-system config (binary resources mode)
def cfg = new File(testClasses, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props.setProperty('android_merged_manifest', appManifest.absolutePath)
props.setProperty('android_resource_apk', apk.absolutePath)
props.setProperty('android_custom_package', appPkg)
cfg.withWriter('UTF-8') { w -> props.store(w, 'written by tools/android-resources.groovy') }

// 5. sources: src/main/java less the pom's one exclusion list (property app.excluded), mirrored as
//    links into target/included-src; stubs/ (stand-ins for outside libraries) is a second root
def srcMain = new File(basedir, 'src/main/java')
def excluded = (project.properties.getProperty('app.excluded') ?: '').readLines()*.trim().findAll { it } as Set
def stale = excluded.findAll { !new File(srcMain, it).exists() }
if (stale) throw new RuntimeException("app.excluded names files that don't exist: ${stale}")
def mirror = new File(target, 'included-src')
mirror.deleteDir()
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcMain.toPath().relativize(f.toPath()).toString()
    if (excluded.contains(rel)) return
    def link = new File(mirror, rel)
    link.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(link.toPath(), f.toPath())
}
project.compileSourceRoots.remove(srcMain.path)
project.addCompileSourceRoot(mirror.path)
def stubs = new File(basedir, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
