package storage;

/**
 * A persistent store whose whole content can be dropped.
 */
public interface Storage {
    void clear();
}
