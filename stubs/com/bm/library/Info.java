/* Stand-in for bm PhotoView's Info (no registry serves it): where an image sat before it was zoomed. The callers
   only hold it (as null) to hand to PhotoView.animaTo, so it carries nothing here. */
package com.bm.library;

public class Info {
}
