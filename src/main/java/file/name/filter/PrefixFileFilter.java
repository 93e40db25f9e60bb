/*
 * Accepts file names that start with the stored prefix, case-sensitively; the directory argument
 * is ignored.
 */
package file.name.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 前缀过滤器
 *
 */
public final class PrefixFileFilter implements FilenameFilter {
    public final String prefix;
    
    
    public PrefixFileFilter(final String prefix){
        this.prefix = prefix;
    }
    
    @Override
    public final boolean accept(final File dir, final String name) {
        // A null prefix makes startsWith throw NullPointerException.
        return name.startsWith(prefix);
    }
    
}
