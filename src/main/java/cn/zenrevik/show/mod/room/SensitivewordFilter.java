/*
 * Finds and masks sensitive words in text using a character trie built from a word list fetched
 * from a server. The singleton's constructor starts loadWords on a thread pool, which fetches the
 * list, URL-decodes each word and hands the set to buildTrie. Until that finishes the trie is
 * null, so matching finds nothing and text comes back unchanged. findSensitiveWords runs
 * matchLength at each position, and replaceSensitiveWords masks every word found. The trie field
 * is volatile and replaced in a single assignment, so readers see either the old trie or the fully
 * built one.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 敏感词过滤
 */
public class SensitivewordFilter {

    /**
     * Match modes for matchLength. MODE_SHORTEST stops at the first complete word, and any other
     * value keeps walking to find the longest one.
     */
    public static int MODE_SHORTEST = 1;
    public static int MODE_LONGEST = 2;

    private static SensitivewordFilter instance = null;

    /**
     * Nested maps: each level maps a Character to a child map. Each child also holds a String key
     * "isEnd", which is "1" when a word ends at that character and "0" otherwise.
     */
    private volatile Map trie = null;

    private SensitivewordFilter() {
        initWordsIfEmpty();
    }

    public static SensitivewordFilter getInstance() {
        if (instance == null) {
            instance = new SensitivewordFilter();
        }
        return instance;
    }
    
    /**
     * 创建Trie
     */
    final void buildTrie(Set set) {
        // A null or empty set leaves the current trie in place.
        if (set == null || set.size() <= 0) {
            return;
        }

        Map newTrie = new HashMap(set.size());
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String keyword = (String) it.next();
            Map nowMap = newTrie;
            for (int i = 0; i < keyword.length(); i++) {
                char key = keyword.charAt(i);
                Object obj = nowMap.get(key);
                Map<String, String> wordMap = null;
                if (obj != null) {
                    wordMap = (Map<String, String>) obj;
                } else {
                    wordMap = new HashMap<String, String>();
                    wordMap.put("isEnd", "0"); // 不是最后一个
                    nowMap.put(key, wordMap);
                }
                // Marks the last character of each word, and shared prefixes reuse existing nodes.
                // Adding "ab" and then "abc" gives a -> b (isEnd 1) -> c (isEnd 1).
                if (i == keyword.length() - 1) {
                    wordMap.put("isEnd", "1"); // 是最后一个
                }
                nowMap = wordMap;
            }
        }
        // The trie is built in a local map and published only when complete, so concurrent
        // matchers never walk a half-built trie.
        trie = newTrie;

    }

    /**
     * 重复字符串
     */
    private String repeatString(String str, int num) {
        // For "*" and num 3 this returns "***". A num of 1 or less returns str once.
        String ret = str;
        for (int i = 1; i < num; i++) {
            ret += str;
        }
        return ret;
    }

    /**
     * 敏感词的长度
     */
    public int matchLength(String txt, int beginIndex, int matchType) {
        if (!StringUtils.isNotEmpty(txt) || trie == null || trie.size() <= 0) {
            return 0;
        }

        boolean flag = false;
        int matchFlag = 0;
        int endLength = 0;
        char word = 0;
        Map nowMap = trie;
        // Counts matched characters from beginIndex and remembers the count at the last word end.
        // Take words "ab" and "abc" and text "abcd" from index 0. Shortest mode stops at 2.
        // Longest mode goes on to 'c' (3), then stops at the unmatched 'd' and returns 3.
        for (int i = beginIndex; i < txt.length(); i++) {
            word = txt.charAt(i);
            nowMap = (Map) nowMap.get(word);
            if (nowMap != null) { // 如果存在，则判断是否为最后一个
                matchFlag++; // 找到相应key，匹配标识+1
                if ("1".equals(nowMap.get("isEnd"))) { // 如果为最后一个匹配规则
                    flag = true; // 结束标志位为true
                    endLength = matchFlag;
                    if (MODE_SHORTEST == matchType) { // 最小规则，直接结束
                        break;
                    }
                }
            } else { // 不存在，直接结束
                break;
            }
        }
        matchFlag = endLength;
        // Single-character words and unfinished prefixes yield 0, so the text "a" with the word
        // "a" reports no match.
        if (matchFlag < 2 || !flag) { // 长度必须大于等于2，为词
            matchFlag = 0;
        }
        return matchFlag;
    }

    /**
     * 替换词语
     * 
     * @param text
     *            文本
     * @param matchType
     *            匹配类型
     * @param replaceChar
     *            替换字符
     */
    public String replaceSensitiveWords(String text, int matchType, String replaceChar) {
        if (trie == null || trie.size() <= 0) {
            return text;
        }

        String resultTxt = text;
        Set set = findSensitiveWords(resultTxt, matchType);
        if (set != null && set.size() > 0) {
            Iterator iterator = set.iterator();
            String word = null;
            while (iterator.hasNext()) {
                word = (String) iterator.next();
                // String.replace masks every occurrence of the word in the text with one
                // replaceChar per character, so "ab" with "*" becomes "**".
                resultTxt = resultTxt.replace(word, repeatString(replaceChar, word.length()));
            }
        }
        return resultTxt;
    }

    /**
     * 找到所有词语
     */
    public Set findSensitiveWords(String text, int matchType) {
        if (!StringUtils.isNotEmpty(text) || trie == null || trie.size() <= 0) {
            // Returns null rather than an empty set for empty text or an empty trie.
            // replaceSensitiveWords accepts both.
            return null;
        }

        Set<String> sensitiveWordList = new HashSet<String>();
        for (int i = 0; i < text.length(); i++) {
            int length = matchLength(text, i, matchType); // 判断是否包含敏感字符
            if (length > 0) { // 存在,加入set中
                sensitiveWordList.add(text.substring(i, i + length));
                // Jumps past the matched word so that matches never overlap. A word that appears
                // several times is stored once in the set.
                i = i + length - 1; // 减1的原因，是因为for会自增
            }
        }
        return sensitiveWordList;
    }
    
    /**
     * 词库为空时加载词语
     */
    public void initWordsIfEmpty() {
        // Loads only when no trie exists yet. It does not check whether a load is already running.
        if (trie == null || trie.size() <= 0) {
            loadWords();
        }
    }

    /**
     * 加载词语
     */
    public void loadWords() {
        try {
            KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = XcUrlManagerUtils.getHfServletUrl("1");
                        HttpResult result = (new HttpSession(10000L)).get(url);
                        // Any failure here (bad response, missing list, decode error) leaves the
                        // existing trie in place, and exceptions are only printed.
                        if (result != null && result.isOk()) {
                            String body = result.dataToString();
                            if (StringUtils.isNotEmpty(body)) {
                                JSONObject obj = new JSONObject(body);
                                JSONArray array = obj.optJSONArray("blackWordsList"); // 原始词库
                                if (array != null) {
                                    Set<String> set = new HashSet<String>();
                                    for (int i = 0, count = array.length(); i < count; i++) {
                                        JSONObject item = array.optJSONObject(i);
                                        if (item != null) {
                                            String word = item.optString("n");
                                            if (StringUtils.isNotEmpty(word)) {
                                                set.add(URLDecoder.decode(word, "utf-8")); // 敏感词被urlEncode过
                                            }
                                        }
                                    }
                                    buildTrie(set);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
