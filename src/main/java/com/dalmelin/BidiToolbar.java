/*
 * A Toolbar that, when App.enabled is set and LayoutUtils.active is not, mirrors its children
 * horizontally after the normal layout and recurses into nested groups, leaving the subtree of
 * R.id.custom_view in place. When an ActionMenuView is added on a device without an overflow
 * button, and the screenLayout bits under mask 15 are not 4, it drops a leading child whose class
 * name starts with classPrefix and installs ActionMenuHierarchyListener on the menu. classPrefix
 * is built once in the static initializer.
 */
package com.dalmelin;

import android.content.Context;
import android.support.v7.view.ActionBarPolicy;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gb.atnfas.GB;

public class BidiToolbar extends Toolbar {
   private static final String classPrefix;

   public BidiToolbar(Context context) {
      super(context);
   }

   public BidiToolbar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public BidiToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   private void mirrorChildrenLayout(View v, int myWidth) {
      boolean debug = DialogToastActivity.debugMode;
      // Non-group views and the custom view end the recursion, so custom content keeps its own
      // layout.
      if(v instanceof ViewGroup && v.getId() != R.id.custom_view) {
         ViewGroup vg = (ViewGroup)v;
         int count = vg.getChildCount();
         int i = 0;

         while(i < count) {
            View child = vg.getChildAt(i);
            // Left becomes myWidth - right and right becomes myWidth - left: with myWidth 300, a
            // child at 20..80 moves to 220..280, keeping its width of 60 and its top and bottom.
            child.layout(myWidth - child.getRight(), child.getTop(), myWidth - child.getLeft(), child.getBottom());
            // The child's own width is passed so that its children mirror within it rather than
            // within the toolbar; mirroring keeps that width unchanged.
            this.mirrorChildrenLayout(child, child.getRight() - child.getLeft());
            ++i;
            if(debug) {
               break;
            }
         }
      }

   }

   @Override
   public void addView(View child, ViewGroup.LayoutParams params) {
      if(child instanceof ActionMenuView && !ActionBarPolicy.get(this.getContext()).showsOverflowMenuButton() && (this.getResources().getConfiguration().screenLayout & 15) != 4) {
         ActionMenuView menuView = (ActionMenuView)child;
         if(menuView.getChildCount() > 0 && menuView.getChildAt(0).getClass().getName().startsWith(classPrefix)) {
            menuView.removeViewAt(0);
         }

         menuView.setOnHierarchyChangeListener(new ActionMenuHierarchyListener(this, menuView));
      }

      // Every child reaches super.addView, whether or not it was adjusted above.
      super.addView(child, params);
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // super.onLayout runs first, so the mirrored positions overwrite the standard ones rather
      // than being replaced by them.
      super.onLayout(changed, l, t, r, b);
      if(App.enabled && !LayoutUtils.active) {
         this.mirrorChildrenLayout(this, r - l);
      }

   }

   static {
      // unmasked with a five-value key and passed through GB.StartApp
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char c = chars[pos];
         char key;
         switch(pos % 5) {
         case 0:
            key = 64;
            break;
         case 1:
            key = 28;
            break;
         case 2:
            key = 48;
            break;
         case 3:
            key = 63;
            break;
         default:
            key = 96;
         }

         // The key follows the position modulo 5; a char at position 7 uses key 48, since 7 mod 5
         // is 2.
         chars[pos] = (char)(key ^ c);
      }

      classPrefix = GB.StartApp((new String(chars)).intern());
   }
}
