package app.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradera.app.model.TodoTypeModel;

import app.ding.TodoListFragment;

import java.util.ArrayList;
import java.util.List;

public class TodoPagerAdapter extends FragmentPagerAdapter {

    public SparseArray<TodoListFragment> fragments = new SparseArray<>();
    public List<TodoTypeModel.Data> items;

    public TodoPagerAdapter(FragmentManager fm, List<TodoTypeModel.Data> items) {
        super(fm);
        // The items are copied into a new list, so addItems never changes the caller's list.
        this.items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int index) {
        TodoListFragment fragment = fragments.get(index);
        // Each index gets one fragment, built from the category's class id and the index; later
        // calls return the cached one.
        if (fragment == null) {
            fragment = TodoListFragment.newInstance(items.get(index).getClass_id(), index);
            fragments.put(index, fragment);
        }
        return fragment;
    }

    public void addItems(List<TodoTypeModel.Data> items) {
        this.items.addAll(items);
        // Notifying makes the pager read getCount again, so the appended pages appear.
        notifyDataSetChanged();
    }

    public List<TodoTypeModel.Data> getItems() {
        return items;
    }

    public TodoListFragment getFragment(String classId) {
        int index = getPageIndex(classId);
        if (index<0)
            return null;
        // This is also null when getItem has not yet made the fragment for that page.
        return fragments.get(index);
    }

    public int getPageIndex(String classId) {
        TodoTypeModel.Data data = new TodoTypeModel.Data(classId);
        if (!items.contains(data))
            return -1;
        return items.indexOf(data);
    }
}
