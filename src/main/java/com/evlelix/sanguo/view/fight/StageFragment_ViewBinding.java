/*
 * Binds and releases the fragment's recyclerView field. The constructor finds the view by id and
 * assigns it into the fragment. unbind clears both the fragment reference and that field, and it
 * may run only once per binding.
 */
package com.evlelix.sanguo.view.fight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class StageFragment_ViewBinding implements Unbinder {
   private StageFragment fragment;

   @UiThread
   public StageFragment_ViewBinding(StageFragment fragment, View view) {
      this.fragment = fragment;
      // Throws if the view has no child with this id or if the child is not a RecyclerView, so a
      // layout missing the list fails at binding time.
      fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      StageFragment fragment = this.fragment;
      if(fragment == null) {
         // The fragment reference is nulled on the first unbind, so a second call lands here and
         // throws.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.fragment = null;
         fragment.recyclerView = null;
      }
   }
}
