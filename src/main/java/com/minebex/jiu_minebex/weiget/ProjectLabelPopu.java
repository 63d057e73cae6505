/*
 * Builds a full-screen filter popup with two single-choice tag rows: project phases and total-fund
 * ranges. Each row starts with an extra "全部" entry. The constructor copies the caller's lists,
 * then initView inflates the layout, wires both adapters and listeners, and inserts the leading
 * entries. Each tag pick stores the chosen bean and index and forwards them to that row's
 * listener. The first pick in a row also raises the count shown on the confirm button. The confirm
 * button passes both selections and the count to ResultListener and dismisses, while the top area
 * dismisses without reporting anything.
 */
package com.minebex.jiu_minebex.weiget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.bean.NXMenuBean;
import com.minebex.jiu_minebex.support.PopupWindowCompat;
import com.minebex.jiu_minebex.ui.look_project.NXTagProjectAdapter;
import com.minebex.jiu_minebex.utils.NXLog;

import java.util.ArrayList;
import java.util.List;

import org.simple.nx.lib.flow_tag.FlowTagLayout;
import org.simple.nx.lib.flow_tag.OnTagSelectListener;

public class ProjectLabelPopu extends PopupWindowCompat {
    private PhraseLisnter phraseLisnter;
    private MonneryLisnter monneryLisnter;
    /**
     * Called only from the confirm button, with whatever selection state exists at that moment.
     */
    private ResultListener onClickListener;
    /**
     * The confirm button's label "确定(n)" is also where the count is kept between taps, because the
     * tag listeners parse n back out of it.
     */
    private Button button;


    public interface PhraseLisnter {
        void onClick(NXMenuBean.DatesBean.ProjectPhaseBean bean, int pos);
    }


    public interface MonneryLisnter {
        void onClick(NXMenuBean.DatesBean.ProjectTotalfundsBean bean, int pos);

    }

    /**
     * Private copy of the phases. After initView, index 0 holds "全部", so the caller's item i sits
     * at index i+1 here and in the adapter.
     */
    private List<NXMenuBean.DatesBean.ProjectPhaseBean> phases = new ArrayList<>();
    List<NXMenuBean.DatesBean.ProjectTotalfundsBean> totalFunds = new ArrayList<>();


    private NXTagProjectAdapter<NXMenuBean.DatesBean.ProjectPhaseBean> nxTagProjectAdapter;
    private NXTagProjectAdapter<NXMenuBean.DatesBean.ProjectTotalfundsBean> projectTotalfundsBeanNXTagProjectAdapter;

    /**
     * Last picked beans. They stay null until a tag in that row is tapped and are passed to result
     * unchanged, so the receiver can get null.
     */
    private NXMenuBean.DatesBean.ProjectPhaseBean projectPhaseBean = null;
    private NXMenuBean.DatesBean.ProjectTotalfundsBean projectTotalfundsBean = null;

    /**
     * The lists are copied into this object's own ArrayLists, so inserting "全部" never changes the
     * caller's lists; a null list makes addAll throw NullPointerException.
     */
    public ProjectLabelPopu(Activity activity, List<NXMenuBean.DatesBean.ProjectPhaseBean> phases, List<NXMenuBean.DatesBean.ProjectTotalfundsBean> totalFunds, PhraseLisnter phraseLisnter, MonneryLisnter monneryLisnter, ResultListener onClickListener) {
        super(activity);
        this.monneryLisnter = monneryLisnter;
        this.phraseLisnter = phraseLisnter;
        this.onClickListener = onClickListener;
        this.totalFunds.clear();
        this.phases.clear();
        this.phases.addAll(phases);
        this.totalFunds.addAll(totalFunds);
        initView(activity, this.phases, this.totalFunds);
    }

    /**
     * Adapter indices of the last pick, or -1 while nothing in the row has been tapped; they are
     * reported as selectPos and totalPos.
     */
    private int projectPhasepositon1 = -1;
    private int projectTotalfundspositon2 = -1;

    /**
     * Presets the highlighted phase. Any position other than -1 marks the row as already counted,
     * so a later tap does not raise the button count again.
     */
    public void setSelectJieDuan(int positon) {
        nxTagProjectAdapter.setSelected(positon);
        if (positon != -1) {
            ischeckPhrase = true;
        }
    }

    /**
     * Same as setSelectJieDuan but for the fund row and its ischeckMony flag.
     */
    public void setSelectMonney(int positon) {
        projectTotalfundsBeanNXTagProjectAdapter.setSelected(positon);
        if (positon != -1) {
            ischeckMony = true;
        }


    }

    /**
     * Count shown in the button and sent to ResultListener as index. It rises by one the first
     * time each row is tapped, unless setToal or the setSelect methods already accounted for it.
     */
    private int toal = 0;

    /**
     * Overwrites the count and relabels the button. For example, a caller that presets both rows
     * would follow with setToal(2), so the label reads 确定(2).
     */
    public void setToal(int d) {
        toal = d;
        button.setText("确定(" + toal + ")");
    }

    /**
     * True once a row has contributed to toal, either through a tap or a preset selection.
     */
    boolean ischeckPhrase = false;
    boolean ischeckMony = false;

    public interface ResultListener {
        void result(NXMenuBean.DatesBean.ProjectPhaseBean phase, NXMenuBean.DatesBean.ProjectTotalfundsBean totalFunds, int selectPos, int totalPos, int index);
    }

    private void initView(Activity activity, List<NXMenuBean.DatesBean.ProjectPhaseBean> phases, List<NXMenuBean.DatesBean.ProjectTotalfundsBean> totalFunds) {
        // Inflated with no parent because the popup window supplies the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.popu_project_label, null);
        setContentView(view);
        // addFirst is left empty in both adapters; the leading "全部" entry is inserted into the
        // lists directly further down.
        projectTotalfundsBeanNXTagProjectAdapter = new NXTagProjectAdapter<NXMenuBean.DatesBean.ProjectTotalfundsBean>(activity) {
            @Override
            public void blindData(int position, TextView state, NXMenuBean.DatesBean.ProjectTotalfundsBean data) {
                state.setText(data.getName());

            }

            @Override
            public void addFirst(int position, String key, List<NXMenuBean.DatesBean.ProjectTotalfundsBean> items) {

            }
        };
        nxTagProjectAdapter = new NXTagProjectAdapter<NXMenuBean.DatesBean.ProjectPhaseBean>(activity) {
            @Override
            public void blindData(int position, TextView state, NXMenuBean.DatesBean.ProjectPhaseBean data) {
                state.setText(data.getName());
            }

            @Override
            public void addFirst(int position, String key, List<NXMenuBean.DatesBean.ProjectPhaseBean> items) {

            }


        };

        // Tapping the top area closes the popup without calling ResultListener.
        view.findViewById(R.id.top_tos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ((FlowTagLayout) view.findViewById(R.id.fr_one)).setAdapter(nxTagProjectAdapter);

        ((FlowTagLayout) view.findViewById(R.id.fr_one)).setTagCheckedMode(1);

        ((FlowTagLayout) view.findViewById(R.id.xiangmujine)).setAdapter(projectTotalfundsBeanNXTagProjectAdapter);

        ((FlowTagLayout) view.findViewById(R.id.xiangmujine)).setTagCheckedMode(1);
        // The button must be found before the listeners below can run, since they read and rewrite
        // its label.
        button = view.findViewById(R.id.btn_cancel);
        ((FlowTagLayout) view.findViewById(R.id.fr_one)).setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (!ischeckPhrase) {
                    ischeckPhrase = true;
                    // Reads the number between the parentheses. With "确定(2)", indexOf("(") is 2,
                    // the substring from 3 is "2)", and removing ")" leaves "2", so toal becomes
                    // 3. If the label holds no number in parentheses, Integer.valueOf throws
                    // NumberFormatException.
                    String p = button.getText().toString().substring(button.getText().toString().trim().indexOf("(") + 1).replace(")", "");
                    NXLog.info(p);
                    toal = Integer.valueOf(p) + 1;
                    button.setText("确定(" + toal + ")");
                }
                // Only selectedList.get(0) is read, because checked mode 1 is used here as single
                // choice. The index is taken against phases, which already holds "全部" at 0.
                projectPhaseBean = phases.get(selectedList.get(0));
                projectPhasepositon1 = selectedList.get(0);
                NXLog.info("projectPhasepositon1:" + projectPhasepositon1);
                // Forwards the bean with its adapter index, where 0 means the "全部" entry.
                phraseLisnter.onClick(phases.get(selectedList.get(0)), selectedList.get(0));

            }
        });
        ((FlowTagLayout) view.findViewById(R.id.xiangmujine)).setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // First pick in the fund row, counted the same way as the phase row above.
                if (!ischeckMony) {
                    ischeckMony = true;
                    String p = button.getText().toString().substring(button.getText().toString().trim().indexOf("(") + 1).replace(")", "");
                    NXLog.info(p);
                    toal = Integer.valueOf(p) + 1;
                    button.setText("确定(" + toal + ")");
                }
                // The index counts "全部" at 0, exactly as in the phase row.
                projectTotalfundsBean = totalFunds.get(selectedList.get(0));
                projectTotalfundspositon2 = selectedList.get(0);
                monneryLisnter.onClick(totalFunds.get(selectedList.get(0)), selectedList.get(0));
            }
        });
        // "全部" goes into the same list the adapter receives. This keeps adapter positions and
        // totalFunds indices in step for the listener above.
        NXMenuBean.DatesBean.ProjectTotalfundsBean projectTotalfundsBean1 = new NXMenuBean.DatesBean.ProjectTotalfundsBean();
        projectTotalfundsBean1.setName("全部");
        projectTotalfundsBean1.setId(0);
        totalFunds.add(0, projectTotalfundsBean1);
        projectTotalfundsBeanNXTagProjectAdapter.onlyAddAll(totalFunds);
        ((FlowTagLayout) view.findViewById(R.id.xiangmujine)).setVisibility(View.VISIBLE);


        // Added after the listeners are set but before the adapter is filled, so the adapter shows
        // "全部" first.
        NXMenuBean.DatesBean.ProjectPhaseBean projectPhaseBean1 = new NXMenuBean.DatesBean.ProjectPhaseBean();
        projectPhaseBean1.setName("全部");
        projectPhaseBean1.setId(0);
        phases.add(0, projectPhaseBean1);
        nxTagProjectAdapter.onlyAddAll(phases);
        ((FlowTagLayout) view.findViewById(R.id.fr_one)).setVisibility(View.VISIBLE);
        // Reports the stored state. A row never tapped gives a null bean and position -1.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.result(projectPhaseBean, projectTotalfundsBean, projectPhasepositon1, projectTotalfundspositon2, toal);
                dismiss();
            }
        });

        // Focusable and outside-touchable so the popup takes input and a touch outside it
        // dismisses it; the MATCH_PARENT size makes it cover the screen.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.ss)));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

    }


}
