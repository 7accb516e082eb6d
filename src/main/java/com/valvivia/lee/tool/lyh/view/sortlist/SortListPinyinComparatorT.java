/*
 * Orders sort-letter holders: equal letters tie. "@" sorts before everything else and "#" after
 * everything else. Other letters use plain String order. Example: compare("B", "#") returns -1, so
 * "B" comes first.
 */
package com.valvivia.lee.tool.lyh.view.sortlist;

import java.util.Comparator;

public class SortListPinyinComparatorT<T> implements Comparator<T> {

    @Override
    public int compare(T o1, T o2) {
        OnGetSortLettersListener l = (OnGetSortLettersListener) o1;
        OnGetSortLettersListener r = (OnGetSortLettersListener) o2;
        // Equal letters return 0 before the special cases, so two "#" items tie instead of both
        // being ranked last.
        if (l.getSortLetters().equals(r.getSortLetters())) {
            return 0;
        }
        if (l.getSortLetters().equals("@")
                || r.getSortLetters().equals("#")) {
            return -1;
        } else if (l.getSortLetters().equals("#")
                || r.getSortLetters().equals("@")) {
            return 1;
        } else {
            return l.getSortLetters().compareTo(r.getSortLetters());
        }

    }

}
