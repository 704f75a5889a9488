/*
 * Shows the help list on a drawer screen. Once the view exists, it builds the items from resources
 * and hands them to the presenter, which hands them back through setRecyclerView to fill the
 * adapter. initViews must run before getHelp, because setRecyclerView writes to the adapter that
 * initViews creates.
 */
package by.fennozo.magicretouch.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.fennozo.magicretouch.R;
import by.fennozo.magicretouch.data.models.HelpItemHelperModel;
import by.fennozo.magicretouch.enums.DrawerItemType;
import by.fennozo.magicretouch.presenterInterfaces.HelpInterface;
import by.fennozo.magicretouch.presenters.HelpPresenter;
import by.fennozo.magicretouch.ui.activities.MainActivity;
import by.fennozo.magicretouch.ui.adapters.HelpAdapter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer screen with the help questions; a tap on a question opens or closes its answer. The items
 * are built from the question and answer string arrays, paired by index.
 */
public class HelpDrawerFragment extends BaseDrawerFragment implements HelpInterface {

    private RecyclerView recyclerView;

    private HelpAdapter adapter;


    @InjectPresenter
    HelpPresenter presenter;


    public static BaseDrawerFragment getInstance() {
        return new HelpDrawerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).showMenuBtn(true);
        initViews(view);
        // Items are read from resources on every view creation, so a rotation or a return to this
        // screen builds the list again.
        presenter.getHelp(getHelpItems());
    }

    private void initViews(View parent) {
        recyclerView = parent.findViewById(R.id.recycler_view);

        adapter = new HelpAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ids run from 0 to size minus 1, as HelpAdapter indexes its open flags by them.
     */
    private List<HelpItemHelperModel> getHelpItems() {
        // Entry i of both arrays must belong together, because they are paired by index alone.
        String[] questions = getResources().getStringArray(R.array.help_questions);
        String[] answers = getResources().getStringArray(R.array.help_answers);

        List<HelpItemHelperModel> items = new ArrayList<>();
        // Arrays of unequal length are cut to the shorter one: 5 questions and 4 answers give
        // items 0 to 3, and the fifth question is dropped.
        for (int i = 0; i < Math.min(questions.length, answers.length); i++) {
            items.add(new HelpItemHelperModel(i, questions[i], answers[i]));
        }
        return items;
    }

    @Override
    public void setRecyclerView(List<HelpItemHelperModel> list) {
        adapter.setList(list);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.fragment_help_title);
    }

    @Override
    protected DrawerItemType getDrawerItemType() {
        // This value is the drawer item that onResume marks and onPause clears.
        return DrawerItemType.HELP;
    }
}
