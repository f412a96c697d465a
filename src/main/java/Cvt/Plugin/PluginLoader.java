package Cvt.Plugin;

import Cvt.Plugin.Plugins.GRIFPlugin;
import Cvt.Util.File.GrifDirectories;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Finds the plugins: the jars of the plugins folders (the installation's and the user's, each
 * plugin in its own sub-folder or as a jar), whose GRIFPlugin classes are declared as services
 * (META-INF/services/Cvt.Plugin.Plugins.GRIFPlugin).
 */
public class PluginLoader {
    private final List<GRIFPlugin> _plugins = new ArrayList<>();

    /**
     * @param filter tells the plugins whose jars join the class loader returned
     * @return the class loader that sees the classes of the jars of the plugins kept
     */
    public ClassLoader loadPlugins(Predicate<GRIFPlugin> filter) throws MalformedURLException {
        List<URL> jars = new ArrayList<>();
        // Depth 2 takes the jars of the folder and those of its direct sub-folders; deeper jars
        // are ignored. The installation folder comes first, so its copy of a plugin class wins
        // over the user's.
        addJars(jars, GrifDirectories.getPluginInstallDir(), 2);
        addJars(jars, GrifDirectories.getModuleHomeForUser(GrifDirectories.GRIF_PLUGINS_DIR), 2);
        // Each plugin loader sits over the thread's context loader.
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        List<ClassLoader> kept = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (URL jar : jars) {
            // One loader per jar, so the services of each jar are listed apart and only jars with
            // a kept plugin join the result.
            ClassLoader loader = new URLClassLoader(new URL[] { jar }, parent);
            boolean keep = false;
            for (GRIFPlugin plugin : ServiceLoader.load(GRIFPlugin.class, loader)) {
                // the services the parent sees are found again through each jar: taken once
                if (!seen.add(plugin.getClass().getName()))
                    continue;
                _plugins.add(plugin);
                // Every plugin is recorded, kept or not. A jar is kept when at least one of its
                // plugins passes the filter, and the filter is tested on each of them.
                keep |= filter.test(plugin);
            }
            if (keep)
                kept.add(loader);
        }
        // Default delegation asks the parent first; only then are the kept jars tried, in the
        // order they were found.
        return new ClassLoader(parent) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                for (ClassLoader l : kept) {
                    try {
                        // Each loader also asks the parent before its own jar.
                        return l.loadClass(name);
                    } catch (ClassNotFoundException e) {
                        // not in this plugin
                    }
                }
                throw new ClassNotFoundException(name);
            }

            @Override
            protected URL findResource(String name) {
                for (ClassLoader l : kept) {
                    URL url = l.getResource(name);
                    if (url != null)
                        return url;
                }
                return null;
            }
        };
    }

    /**
     * @return every plugin detected, kept by the filter or not
     */
    public Collection<GRIFPlugin> getPlugins() {
        // The live list, empty until loadPlugins has run.
        return _plugins;
    }

    /**
     * @return a class loader over parent that also sees the jars of dir
     */
    public ClassLoader addToClassPath(ClassLoader parent, File dir) throws MalformedURLException {
        List<URL> jars = new ArrayList<>();
        addJars(jars, dir, 1);
        // Depth 1: only the jars directly in dir.
        return new URLClassLoader(jars.toArray(new URL[0]), parent);
    }

    private static void addJars(List<URL> jars, File dir, int depth) throws MalformedURLException {
        // A null, missing or unreadable folder adds nothing, since listFiles returns null then.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            // The ".jar" test ignores case. The order within a folder is the one listFiles gives,
            // which is not guaranteed.
            if (f.isDirectory() && depth > 1)
                addJars(jars, f, depth - 1);
            else if (f.getName().toLowerCase().endsWith(".jar"))
                jars.add(f.toURI().toURL());
        }
    }
}
