/*
 * Connects the main page's layout to MainBodyPageActivity. bind looks up five views by id inside
 * source, stores three of them in the activity's fields and gives all five a debouncing click
 * listener. Four of those listeners call bindTabActionListener and the spinner button's listener
 * calls onWorkSpinnerClick. unbind clears only the three stored fields and leaves the listeners on
 * the views.
 */
package com.garrivan.erp.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivan.erp.R;

public class MainBodyPageActivity$$ViewBinder<T extends com.garrivan.erp.app.MainBodyPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method that needed it.
    view = finder.findRequiredView(source, R.id.new_task_activity, "field 'mNewTaskActivity' and method 'bindTabActionListener'");
    target.mNewTaskActivity = finder.<TextView>castView(view, R.id.new_task_activity, "field 'mNewTaskActivity'");
    // DebouncingOnClickListener drops a click that arrives before the previous click has finished
    // being handled, so a quick double tap switches tabs only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindTabActionListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.work_activity, "field 'mWorkActivity' and method 'bindTabActionListener'");
    target.mWorkActivity = finder.<TextView>castView(view, R.id.work_activity, "field 'mWorkActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindTabActionListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.work_spinner_button, "field 'mWorkSpinnerButton' and method 'onWorkSpinnerClick'");
    target.mWorkSpinnerButton = finder.<Button>castView(view, R.id.work_spinner_button, "field 'mWorkSpinnerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWorkSpinnerClick(p0);
      }
    });
    // This view and the next are looked up only to attach a listener, so no field holds them and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.return_task_activity, "method 'bindTabActionListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindTabActionListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photoupload_activity, "method 'bindTabActionListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindTabActionListener(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNewTaskActivity = null;
    target.mWorkActivity = null;
    target.mWorkSpinnerButton = null;
  }
}
