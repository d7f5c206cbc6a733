package cn.calrania.cache.b;

/**
 * Imported by EnableCascadeCache beside CascadeCacheConfiguration; it holds nothing.
 */
public class b {
}
