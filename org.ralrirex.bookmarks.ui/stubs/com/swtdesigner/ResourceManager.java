/*
 * Stands in for com.swtdesigner.ResourceManager, the helper class that came with a GUI designer tool
 * and that no registry serves: only the two methods that this plug-in calls.
 */
package com.swtdesigner;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ResourceManager {
    private static final Map<String, Image> IMAGES = new HashMap<String, Image>();

    /**
     * @return the descriptor of the image at the path inside the plug-in's bundle
     */
    public static ImageDescriptor getPluginImageDescriptor(Plugin plugin, String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(plugin.getBundle().getSymbolicName(), path);
    }

    /**
     * @return the image at the path inside the plug-in's bundle, made once and then the same
     */
    public static Image getPluginImage(Plugin plugin, String path) {
        return IMAGES.computeIfAbsent(plugin.getBundle().getSymbolicName() + "/" + path,
                key -> getPluginImageDescriptor(plugin, path).createImage());
    }
}
