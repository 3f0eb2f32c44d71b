// Stand-in for ConvenientBanner's holder factory (not on any registry).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
