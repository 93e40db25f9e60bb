package file.name.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 事件前缀过滤器
 *
 */
public final class EventPrefixFilter implements FilenameFilter {
    
    public static final EventPrefixFilter instance = new EventPrefixFilter();
    
    @Override
    public final boolean accept(final File dir, final String name) {
        // 读取以确保 EventFileStore 已初始化
        // Unlike EventFileFilter, this also accepts names ending in "_"; matching is
        // case-sensitive.
        return name.startsWith("event");
    }
    
}
