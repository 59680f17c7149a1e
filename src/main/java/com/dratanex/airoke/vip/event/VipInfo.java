package com.dratanex.airoke.vip.event;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Posted on EventBus2 when a subscription has been bought: {@link #skus} are the SKUs that make
 * the user VIP (the drawer screen reads them as the store's answer).
 */
public class VipInfo {
  public final Set<String> skus;

  public VipInfo(boolean vip) {
    skus = vip
        ? new HashSet<>(Arrays.asList("com.dratanex.airoke.week", "com.dratanex.airoke.year"))
        : Collections.<String>emptySet();
  }
}
