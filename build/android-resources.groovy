// Runs in generate-sources (gmavenplus). Maven puts no AAR on a class path, so for every resolved
// AAR this takes its classes into the build output and its res/ to aapt, which then makes R.java
// and the resource package that Robolectric loads.
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def generated = new File(target, 'generated-sources/aapt')
def resourceApk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')

def unzip = { File archive, File dest ->
    def zip = new ZipFile(archive)
    zip.entries().findAll { !it.directory }.each { entry ->
        def out = new File(dest, entry.name)
        out.parentFile.mkdirs()
        out.bytes = zip.getInputStream(entry).bytes
    }
    zip.close()
}

def resDirs = [new File(base, 'src/main/res')]
def extraPackages = []
project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(target, "aar/${aar.groupId}/${aar.artifactId}")
    unzip(aar.file, dir)
    def classes = new File(aar.scope == 'test' ? project.build.testOutputDirectory : project.build.outputDirectory)
    ([new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles() ?: []).toList())
            .findAll { it.name.endsWith('.jar') && it.isFile() }
            .each { unzip(it, classes) }

    def res = new File(dir, 'res')
    if (res.isDirectory()) {
        // Debian's aapt is older than these libraries: rewrite the three forms it rejects.
        res.eachDirMatch(~/values.*/) { values ->
            values.eachFileMatch(~/.*\.xml/) { xml ->
                xml.text = xml.text
                        .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                        .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
            }
        }
        resDirs << res
    }
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.isFile() && rTxt.text.trim()) {
        extraPackages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

generated.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
               '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-J', generated.path, '-F', resourceApk.path]
resDirs.each { command += ['-S', it.path] }
if (extraPackages) {
    command += ['--extra-packages', extraPackages.unique().join(':')]
}
def process = new ProcessBuilder(command).inheritIO().start()
if (process.waitFor() != 0) {
    throw new IllegalStateException('aapt failed: ' + command.join(' '))
}
project.addCompileSourceRoot(generated.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_merged_manifest=${manifest.path}\n" +
        "android_resource_apk=${resourceApk.path}\n" +
        "android_custom_package=com.velvania.pazarium\n"
