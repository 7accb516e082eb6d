package com.pelvetec.xyj.common.pullableview;

/**
 * 操作类的接口，需要有以下能力:
 * <ol>
 * <li>判断是否可以下拉, 如果不需要下拉功能可以直接return false</li>
 * <li>判断是否可以上拉, 如果不需要上拉功能可以直接return false</li>
 * <li>设置是否支持下拉</li>
 * <li>设置是否支持上拉</li>
 * </ol>
 *
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     *
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     *
     * @return true如果可以上拉否则返回false
     */
    boolean canPullUp();

    /**
     * 设置是否支持下拉
     *
     * @param support true 或者 false
     */
    void setPullDown(boolean support);

    /**
     * 设置是否支持上拉
     *
     * @param support true 或者 false
     */
    void setPullUp(boolean support);
}
