/* Stand-in for SmartRefreshLayout's SpinnerStyle (no registry serves it): how the header/footer moves. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header/footer slides in with the content, which moves by its height. */
    Translate
}
