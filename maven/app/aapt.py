#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt (API 29 framework) into target/resources.ap_ and R classes.

The resources of the Android libraries (unpacked by maven/deps into target/aar-res) go in too, after rewriting
what aapt1 can't read. The app's own R packages get a full R each; every library package gets a small R whose
inner classes extend the app's, so library bytecode resolves its fields through the superclass.
Usage: aapt.py <root> <deps-aar-res-dir> <target>
"""
import os
import re
import shutil
import subprocess
import sys

root, aar_res, target = sys.argv[1:4]
APP_PACKAGES = ['com.talnemex.common', 'res', 'resources', 'app', 'app.ui', 'androidx.appcompat']
MANIFEST_PACKAGE = 'com.talnemex.smartphone'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def rewrite(src, dst):
    """Copies one library res/ folder, rewriting what aapt1 rejects."""
    macros = {}
    for dirpath, _, names in os.walk(src):
        for n in names:
            if n.endswith('.xml') and os.path.basename(dirpath).startswith('values'):
                text = open(os.path.join(dirpath, n), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2)
    for dirpath, _, names in os.walk(src):
        folder = os.path.basename(dirpath)
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) >= 31:
            continue
        out = os.path.join(dst, os.path.relpath(dirpath, src))
        os.makedirs(out, exist_ok=True)
        for n in names:
            path = os.path.join(dirpath, n)
            if not n.endswith('.xml'):
                shutil.copy(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda x: macros.get(x.group(1), x.group(0)), text)
            if folder.startswith('values'):
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]+")', r'\1 \2', text)
                text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', text)
                text = re.sub(r'<attr name="android:lStar"[^>]*/>', '', text)
                text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
                text = re.sub(r'<dimen name="([^"]+)">[0-9.]+%</dimen>', r'<dimen name="\1">0dp</dimen>', text)
            else:
                text = re.sub(r'android:lStar="[^"]*"', '', text)
                if folder.startswith('layout'):
                    text = re.sub(r'"@id/', '"@+id/', text)
            open(os.path.join(out, n), 'w', encoding='utf-8').write(text)


def main():
    fixed = os.path.join(target, 'aar-res')
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(fixed, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    lib_packages = []
    res_args = ['-S', os.path.join(root, 'src/main/res')]
    for name in sorted(os.listdir(aar_res)):
        res = os.path.join(aar_res, name, 'res')
        manifest = os.path.join(aar_res, name, 'AndroidManifest.xml')
        if not os.path.isdir(res) or not os.listdir(res) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        rewrite(res, os.path.join(fixed, name))
        res_args += ['-S', os.path.join(fixed, name)]
        if package not in APP_PACKAGES and package != MANIFEST_PACKAGE:
            lib_packages.append(package)
    subprocess.run(['aapt', 'package', '-f', '-m', '-J', gen, '-M', os.path.join(root, 'src/main/AndroidManifest.xml'),
                    *res_args, '-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_'), '--auto-add-overlay',
                    '--extra-packages', ':'.join(APP_PACKAGES)], check=True)
    main_r = os.path.join(gen, *MANIFEST_PACKAGE.split('.'), 'R.java')
    text = open(main_r, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    lstar = re.search(r'public static final int ColorStateListItem_lStar\s*=\s*(\d+);', text)
    if lstar:
        text = text.replace(lstar.group(0), lstar.group(0) + '\n        public static final int ColorStateListItem_android_lStar = %s;' % lstar.group(1))
    open(main_r, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+) \{', text)
    for package in sorted(set(lib_packages)):
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        body = ''.join('    public static class %s extends %s.R.%s {}\n' % (k, MANIFEST_PACKAGE, k) for k in kinds)
        open(os.path.join(folder, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


main()
