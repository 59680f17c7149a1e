/*
 * An Observable source over a fixed news list: each new subscriber goes, with that list, to
 * NewsFragment.emitUserIds, which does the emitting.
 */
package com.dratanex.airoke.news;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class UserIdsOnSubscribe implements Observable.OnSubscribe {
  private final List news;

  private UserIdsOnSubscribe(List news) {
    this.news = news;
  }

  @Override public void call(Object subscriber) {
    NewsFragment.emitUserIds(news, (Subscriber) subscriber);
  }


  public static Observable.OnSubscribe create(List news) {
    return new UserIdsOnSubscribe(news);
  }
}
