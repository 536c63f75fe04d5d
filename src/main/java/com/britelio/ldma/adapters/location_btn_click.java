/*
 * Receives taps on a branch row's location, call and navigation icons.
 */
package com.britelio.ldma.adapters;

import com.britelio.ldma.models.branches;

public interface location_btn_click {
    void location_clk(branches branches, int pos);
    void call_clk(branches branches);
    void navigation_clk(branches branches);

}
