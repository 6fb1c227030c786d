package oracle.adfinternal.businesseditor.util;

/**
 * Helpers for Groovy functions and the code sources they are compiled from.
 */
public final class FunctionUtil {

    private FunctionUtil() {
    }

    /**
     * The ETag of a code source: the text of its cache key, which changes with its text.
     * @param cacheKey the cache key of the code source, or null
     * @return the ETag, or null when there is no cache key
     */
    public static String getCacheKeyStringFromObject(Object cacheKey) {
        return cacheKey == null ? null : cacheKey.toString();
    }
}
