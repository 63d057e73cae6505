/*
 * Declares a BaseBean subclass typed with a list of FollowBean, adding nothing.
 */
package com.minebex.jiu_minebex.bean;

import java.util.List;

public class FollowBean extends BaseBean<List<FollowBean>> {


}
