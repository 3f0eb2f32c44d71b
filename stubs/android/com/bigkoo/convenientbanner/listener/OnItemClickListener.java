// Stand-in for ConvenientBanner's page tap listener (not on any registry).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
