package file.name.filter;

import java.io.File;
import java.util.Comparator;

/**
 * 文件名倒序排序
 *
 */
public final class ReverseFileNameComparator implements Comparator {
    
    public static final ReverseFileNameComparator instance = new ReverseFileNameComparator();
    
    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        // 读取以确保 EventFileStore 已初始化
        // The arguments are swapped for descending order, so "event2" sorts before "event1"; only
        // the name counts, not the path.
        return file2.getName().compareTo(file1.getName());
    }
    
}
