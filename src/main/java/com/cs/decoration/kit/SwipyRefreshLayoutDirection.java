package com.cs.decoration.kit;

/**
 * The edge a SwipyRefreshLayout refreshes from: a pull down at the top, a pull up at the bottom,
 * or both.
 */
public enum SwipyRefreshLayoutDirection {

    TOP,
    BOTTOM,
    /**
     * Used only to permit edges; listeners only ever receive TOP or BOTTOM.
     */
    BOTH
}
