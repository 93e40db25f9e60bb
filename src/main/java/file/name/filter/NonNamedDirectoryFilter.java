/*
 * Accepts only directories whose name differs, case included, from excludedName; plain files are
 * always rejected.
 */
package file.name.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * 筛选名称不为某值的文件夹时使用的过滤器
 *
 */
public final class NonNamedDirectoryFilter implements FileFilter {
    /** 名称为该值的文件夹不参与筛选 */
    public final String excludedName;
    
    public NonNamedDirectoryFilter(final String excludedName){
        this.excludedName = excludedName;
    }
    
    @Override
    public final boolean accept(final File file) {
        // With a null excludedName, equals returns false, so every directory passes.
        return file.isDirectory() && !file.getName().equals(excludedName);
    }
    
}
