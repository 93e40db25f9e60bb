/*
 * Orders files by only the first EventFileStore.EVENT_NAME_LENGTH characters of their names, so
 * names sharing that prefix compare as equal.
 */
package file.name.filter;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

/**
 * 字符串开头排序
 *
 */
public final class FileNamePrefixComparator implements Comparator {
    
    public static final FileNamePrefixComparator instance = new FileNamePrefixComparator();
    
    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        // 读取以确保 EventFileStore 已初始化
        Charset charset = EventFileStore.CHARSET;
        String name1 = file1.getName();
        int length = EventFileStore.EVENT_NAME_LENGTH;
        // substring throws if a name is shorter than the length; if the length were 5, event3_a
        // and event3_b would compare equal.
        return name1.substring(0, length).compareTo(file2.getName().substring(0, length));
    }
    
}
