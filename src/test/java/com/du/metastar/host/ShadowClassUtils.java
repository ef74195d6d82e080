/*
 * Stands in for ARouter's ClassUtils.getFileNameByPackageName under Robolectric. For every
 * class-path root that holds the package's directory, it lists the classes directly in that
 * package, from a directory or from a jar.
 */
package com.du.metastar.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * On a device ARouter finds its generated route tables by scanning the APK's dex files; under Robolectric
 * the app's classes are on the JVM class path instead, so the same lookup lists the classes of the
 * package there.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        // A set, so a class found under two roots is listed once.
        Set<String> names = new HashSet<>();
        // For example, "a.b" becomes "a/b".
        String path = packageName.replace('.', '/');
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                // The URL path is decoded so a directory with escaped characters such as %20 is
                // still found.
                File[] files = new File(URLDecoder.decode(root.getPath(), "UTF-8")).listFiles();
                // listFiles returns null when the path is not a readable directory.
                if (files == null) continue;
                for (File file : files) {
                    // "Foo.class" becomes "a.b.Foo"; inner-class files with $ in their names are
                    // included as well.
                    if (file.getName().endsWith(".class")) names.add(packageName + "." + file.getName().replace(".class", ""));
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    // No further '/' after the package prefix is allowed, so "a/b/C.class" is kept
                    // and "a/b/c/D.class" is skipped.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        names.add(name.replace(".class", "").replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
