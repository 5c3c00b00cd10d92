/*
 * Keeps a comma-separated list of registered module names, starting from "media3.common".
 * Synchronized registration appends each distinct name once, so registering "a" twice gives
 * "media3.common, a".
 */
package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry
{
    public static final HashSet MODULES;
    public static String moduleList;
    
    static {
        MODULES = new HashSet();
        ModuleRegistry.moduleList = "media3.common";
    }
    
    public static synchronized void registerModule(final String s) {
        if (ModuleRegistry.MODULES.add(s)) {
            ModuleRegistry.moduleList = ModuleRegistry.moduleList + ", " + s;
        }
    }
}
