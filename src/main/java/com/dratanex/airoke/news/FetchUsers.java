/*
 * Maps a set of user ids to the fragment's API request for those users, holding the fragment so
 * the call goes through its api field.
 */
package com.dratanex.airoke.news;

import java.util.Set;

import rx.functions.Func1;

final class FetchUsers implements Func1 {
  private final NewsFragment fragment;

  private FetchUsers(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public Object call(Object userIds) {
    return fragment.fetchUsers((Set) userIds);
  }


  public static Func1 create(NewsFragment fragment) {
    return new FetchUsers(fragment);
  }
}
