/*
 * Matches a query against a Chinese name in three stages and returns the inclusive character range
 * of the first hit: plain substring, then pinyin initials, then full pinyin from each start
 * character. Per-character readings come from the map returned by loadPinyinTable, and characters
 * without readings stand for themselves. The two builders make per-character reading lists, and
 * mergeCombinations expands them into every concatenation, which findPinyinMatch scans.
 */
package com.renvovan.rainbowchat.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 联系人拼音名搜索优化
 *   联系人模糊搜索添加支持拼音首字母
 */
public class PinyinMatcher {

    /**
     * Cartesian product with the last segment varying fastest: [[a,b],[c,d]] gives ac, ad, bc, bd.
     * Empty input gives an empty list, and a single segment is returned as the same list object.
     * Any empty segment makes count 0 and the result empty.
     */
    private static List<String> mergeCombinations(List<List<String>> combinations) {
        if (combinations.size() == 0) {
            return new ArrayList<>();
        }

        if (combinations.size() == 1) {
            return combinations.get(0);
        }

        int[] sizes = new int[combinations.size()];
        int[] current = new int[combinations.size()];
        int count = 1;
        for (int i = 0; i < combinations.size(); i++) {
            sizes[i] = combinations.get(i).size();
            count *= combinations.get(i).size();
        }

        List<String> result = new ArrayList<>(count);

        while (count > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < combinations.size(); i++) {
                builder.append(combinations.get(i).get(current[i]));
            }

            result.add(builder.toString());

            // Advance the rightmost index that can still grow and reset the ones after it to 0;
            // the loop runs once per combination.
            for (int i = combinations.size() - 1; i >= 0; i--) {
                if (current[i] + 1 < sizes[i]) {
                    current[i] = current[i] + 1;
                    break;
                } else {
                    current[i] = 0;
                }
            }

            count--;
        }

        return result;
    }

    private static synchronized HashMap<String, ArrayList<String>> loadPinyinTable() {
        throw null;
    }

    private static List<List<String>> buildPinyinSegments(String cnStr) {
        List<List<String>> segmentList = new ArrayList<>();

        for (int i = 0; i < cnStr.length(); i++) {
            String cn = cnStr.substring(i, i + 1);
            List<String> pinyinList = loadPinyinTable().get(cn);

            final List<String> simplifiedList = new ArrayList<>();

            if (pinyinList == null || pinyinList.isEmpty()) {
                pinyinList = Collections.singletonList(cn);    // 没有匹配对应的拼音. 结果就是原字符

                simplifiedList.addAll(pinyinList);
            } else {
                // Only the first 4 characters keep every reading and later ones keep one, which
                // caps the number of combinations.
                if (i < 4) {
                    // 前4个字保留全部读音
                    simplifiedList.addAll(pinyinList);
                } else {
                    // 之后的字只取第一个读音
                    simplifiedList.addAll(pinyinList.subList(0, 1));
                }
            }

            segmentList.add(simplifiedList);
        }

        return segmentList;
    }

    private static List<String> buildInitialCandidates(String cnStr) {
        List<List<String>> segmentList = new ArrayList<>();

        for (int i = 0; i < cnStr.length(); i++) {
            String cn = cnStr.substring(i, i + 1);
            List<String> pinyinList = loadPinyinTable().get(cn);

            final List<String> simplifiedList;

            if (pinyinList == null || pinyinList.isEmpty()) {
                // 没有匹配对应的拼音. 结果就是原字符
                simplifiedList = new ArrayList<>(Collections.singletonList(cn));
            } else {
                if (i < 4) {
                    // 前4个字取所有读音的首字母（去重）
                    Set<String> pinyinSet = new LinkedHashSet<>();
                    for (String p : pinyinList) {
                        // One-letter initials, deduplicated in first-seen order, so readings
                        // sharing an initial add no combinations.
                        pinyinSet.add(p.substring(0, 1));
                    }

                    simplifiedList = new ArrayList<>(pinyinSet);
                } else {
                    // 之后的字只取第一个读音的首字母
                    List<String> list = new ArrayList<>();
                    String str = pinyinList.get(0).substring(0, 1);
                    list.add(str);
                    simplifiedList = list;
                }
            }

            segmentList.add(simplifiedList);
        }

        return mergeCombinations(segmentList);
    }

    /**
     * 给定一段中文名字或者中文联系人备注，以及待搜索的字符串，
     * 返回其中和待搜索字符串匹配的中文字符在原始字符串中的起止索引
     *
     * @param cname         给定的中文字符串
     * @param pinyinQueryStr 待搜索的字符串
     * @return 第一次匹配到的中文字符的起止在原字符串中的索引，未匹配时返回null
     */
    public static MatchRange findPinyinMatch(String cname, String pinyinQueryStr) {
        // A null or empty name or query gives null; both are lowercased, so matching ignores case.
        if (TextUtils.isEmpty(cname) || TextUtils.isEmpty(pinyinQueryStr)) {
            return null;
        }

        // 统一转换成小写搜索
        cname = cname.toLowerCase();
        pinyinQueryStr = pinyinQueryStr.toLowerCase();

        // 优先判断汉字是否匹配
        if (cname.contains(pinyinQueryStr)) {
            // Example: name abcde with query cd gives start 2 and end 3, since end is inclusive.
            int start = cname.indexOf(pinyinQueryStr);
            int end = start + pinyinQueryStr.length() - 1;

            return new MatchRange(start, end);
        }

        // 判断是否首字母匹配（利用首字母构造所有组合来判断）
        List<String> stringList = buildInitialCandidates(cname);
        for (String pinyin : stringList) {
            // Each character adds exactly one character to an initials string, so this index is
            // also the character index in the name. Example: initials zs with query zs gives 0 to
            // 1.
            int index = pinyin.indexOf(pinyinQueryStr);
            if (index != -1) {
                int start = index;
                int end = start + pinyinQueryStr.length() - 1;
                return new MatchRange(start, end);
            }
        }

        // 最后判断是否全拼匹配
        for (int i = 0; i < cname.length(); i++) {
            final List<List<String>> segmentList;       // 索引表示每个汉字，每个汉字下面是对应的拼音（如果第5个字后则仅1个拼音且是全拼）

            // Start positions are tried from the left, so the returned range has the smallest
            // start whose full-pinyin expansion begins with the query.
            String subCname = cname.substring(i);

            // 组成所有拼音的组合
            segmentList = buildPinyinSegments(subCname);
            List<String> pinyinList = mergeCombinations(segmentList);

            for (String pinyin : pinyinList) {
                // 如果当前拼音不是以待搜索名字开头的，则直接跳过
                if (!pinyin.startsWith(pinyinQueryStr)) {
                    continue;
                }

                MatchRange result = new MatchRange();
                result.setStart(i);

                // 计算每个汉字之后所有汉字的拼音组合数
                int coreSizes[] = new int[segmentList.size()];

                // coreSizes holds mixed-radix weights, the product of the list sizes after each
                // character. With sizes [2,3] they are [3,1], so combination 4 decomposes to
                // readings [1,1], matching mergeCombinations' order.
                for (int j = 0; j < coreSizes.length; j++) {
                    int n = 1;
                    for (int k = j + 1; k < coreSizes.length; k++) {
                        n *= segmentList.get(k).size();
                    }

                    coreSizes[j] = n;
                }

                // 由组合序号反推每个汉字所选拼音的偏移量
                int idx[] = new int[segmentList.size()];
                // indexOf returns the first equal string, so when two reading choices spell the
                // same text, the earlier choice's readings are used.
                int first = pinyinList.indexOf(pinyin);
                for (int j = 0; j < idx.length; j++) {
                    idx[j] = first / coreSizes[j];
                    first -= idx[j] * coreSizes[j];
                }

                // 最终的拼音组合
                String resultPinyinList[] = new String[segmentList.size()];

                // 构造最终的拼音组合
                for (int j = 0; j < resultPinyinList.length; j++) {
                    resultPinyinList[j] = segmentList.get(j).get(idx[j]);
                }

                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < segmentList.size(); j++) {
                    builder.append(resultPinyinList[j]);
                    // Readings are appended one character at a time until the query is contained.
                    // Example: with readings zhang and san and query zhangs, it stops at the
                    // second character, so end is i+1.
                    if (builder.toString().contains(pinyinQueryStr)) {

                        // 此时已经找到了往后推送了多少个汉字的end
                        int end = j + i;
                        result.setEnd(end);

                        // 停止往后追加拼音
                        return result;
                    }
                }
            }
        }

        return null;
    }

    /**
     * start and end are inclusive character indices in the name; the no-argument constructor
     * leaves both 0 until the setters run.
     */
    public static class MatchRange {
        public MatchRange() {
        }

        public MatchRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        private int start;//搜索的字段在名字中的起始坐标位置，从0开始
        private int end;//搜索的字段在名字中的截止坐标位置，从0开始

        public void setEnd(int end) {
            this.end = end;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }
}
