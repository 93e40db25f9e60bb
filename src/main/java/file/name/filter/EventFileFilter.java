package file.name.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 事件文件过滤器,不含以 "_" 结尾的文件
 *
 */
public final class EventFileFilter implements FilenameFilter {
    
    public static final EventFileFilter instance = new EventFileFilter();
    
    @Override
    public final boolean accept(final File dir, final String name) {
        // 读取以确保 EventFileStore 已初始化
        // Both checks must pass, so "event_" is rejected while "event1" is accepted; matching is
        // case-sensitive.
        return name.startsWith("event") && !name.endsWith("_");
    }
    
}
