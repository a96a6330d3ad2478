/*
 * Runs one step of a drink-water evaluation wizard: the "page" argument decides which layout is
 * inflated (1 gender, 2 weight, 3 exercise, 4 daily target), and the matching setup method binds
 * that page's views, restores the earlier choice, and wires its handlers. Every user choice is
 * written into one shared DrinkWaterEvaluationModel, and the whole model is pushed to the hosting
 * context through OnModelChangeListener. onCreate builds a fresh model, and onCreateView may
 * replace it with one parsed from the "mModel" argument before any setup method reads it. The host
 * context must implement the listener, or the casts in onAttach and onCreateView throw
 * ClassCastException.
 */
package app.ding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lsp.RulerView;
import com.shunxi.juke.R;
import com.dradera.app.model.DrinkWaterEvaluationModel;

import base.util.JsonUtils;
import app.features.UserManager;
import app.game.result.ObjectUtils;

public class DrinkWaterFragment extends BasicFragment {
    /**
     * Step number read from the arguments. Any value other than 1 to 4 leaves the empty
     * placeholder layout on screen.
     */
    public int page = 0;

    public ImageView boyIcon;
    public ImageView girlIcon;
    public View boyIconSelector;
    public View girlIconSelector;
    public LinearLayout girlLayout;
    public LinearLayout boyLayout;
    public TextView boyText;
    public TextView girlText;
    public TextView exerciseOneText;
    public TextView exerciseTwoText;
    public TextView exerciseThreeText;

    /**
     * These four fields hold the last value written to the model. targetMl is also the working
     * counter that the plus and minus buttons on page 4 change.
     */
    public String gender;
    public String moveType;
    public String userKg;
    public int targetMl;

    /**
     * Cleared in onDestroyView and set again in onCreateView, so every callback checks it for null
     * before notifying.
     */
    public OnModelChangeListener listener;
    public DrinkWaterEvaluationModel model;

    public interface OnModelChangeListener {
        void onModelChanged(DrinkWaterEvaluationModel pModel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnModelChangeListener) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates a Data object and stamps it with the current uid. The setters below all call
        // getData() and would fail on a model without data.
        model = new DrinkWaterEvaluationModel();
        model.setData(new DrinkWaterEvaluationModel.Data());
        model.getData().setUid(UserManager.getInstance().getUid());
    }

    /**
     * Needs the views bound by setupGenderPage. It marks the boy option, shows only its check
     * icon, swaps the text colours, stores gender "1" and reports the whole model.
     */
    public final void selectBoy() {
        boyIconSelector.setSelected(true);
        girlIconSelector.setSelected(false);
        boyIcon.setVisibility(View.VISIBLE);
        girlIcon.setVisibility(View.GONE);
        boyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_67B39F));
        girlText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        gender = "1";
        model.getData().setGender(gender);
        if (listener != null) {
            listener.onModelChanged(model);
        }
    }

    /**
     * Mirror of selectBoy for the second option. It stores gender "0".
     */
    public final void selectGirl() {
        girlIconSelector.setSelected(true);
        boyIconSelector.setSelected(false);
        girlIcon.setVisibility(View.VISIBLE);
        boyIcon.setVisibility(View.GONE);
        girlText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_67B39F));
        boyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        gender = "0";
        model.getData().setGender(gender);
        if (listener != null) {
            listener.onModelChanged(model);
        }
    }

    public final void selectExerciseOne() {
        exerciseOneText.setSelected(true);
        exerciseTwoText.setSelected(false);
        exerciseThreeText.setSelected(false);
        // a stored "0" is kept, anything else becomes "1"
        String move_type = model.getData().getMove_type();
        if (TextUtils.equals(move_type, "0")) {
            moveType = "0";
        } else {
            moveType = "1";
        }
        model.getData().setMove_type(moveType);
        if (listener != null) {
            listener.onModelChanged(model);
        }
    }

    public final void selectExerciseTwo() {
        exerciseOneText.setSelected(false);
        exerciseTwoText.setSelected(true);
        exerciseThreeText.setSelected(false);
        moveType = "2";
        model.getData().setMove_type(moveType);
        if (listener != null) {
            listener.onModelChanged(model);
        }
    }

    public final void selectExerciseThree() {
        exerciseOneText.setSelected(false);
        exerciseTwoText.setSelected(false);
        exerciseThreeText.setSelected(true);
        moveType = "3";
        model.getData().setMove_type(moveType);
        if (listener != null) {
            listener.onModelChanged(model);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view made again from the back stack gets no new attach, so the listener is set here too.
        listener = (OnModelChangeListener) getContext();
        Bundle bundle = this.getArguments();
        // The fragment must be created with an arguments bundle, because getArguments() is used
        // without a null check.
        page = bundle.getInt("page");
        String mModel = bundle.getString("mModel");
        // A non-empty JSON string replaces the onCreate model wholesale, including its uid. The
        // setup methods then restore their choices from it.
        if (ObjectUtils.isNotEmpty(mModel)) {
            model = JsonUtils.getInstance().fromJson(mModel, DrinkWaterEvaluationModel.class);
        }
        View view = inflater.inflate(R.layout.item_emtpy, container, false);
        switch (page) {
            case 1:
                view = inflater.inflate(R.layout.fragment_drink_water_gender, container, false);
                setupGenderPage(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_drink_water_weight, container, false);
                setupWeightPage(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.fragment_drink_water_exercise, container, false);
                setupExercisePage(view);
                break;
            case 4:
                // The "target" argument is read only for the target page. It is handed to
                // setupTargetPage as the starting value.
                String target = bundle.getString("target");
                view = inflater.inflate(R.layout.fragment_drink_water_target, container, false);
                setupTargetPage(view, target);
                break;
        }

        return view;
    }

    /**
     * Steps down by 10 and stops at 1000. For example, 1010 gives 1000, and 1000 stays 1000. The
     * new value goes to the label, to the model as a string, and then to the listener.
     */
    private void decreaseTarget(TextView tvTarget, View view) {
        if (targetMl <= 1000) {
            targetMl = 1000;
        } else {
            targetMl -= 10;
        }
        tvTarget.setText(targetMl + "ml");
        model.getData().setDrink_total_ml(String.valueOf(targetMl));
        if (null != listener) {
            listener.onModelChanged(model);
        }
    }

    /**
     * Steps up by 10 and caps at 9999. For example, 9980 gives 9990, then 9990 jumps to 9999, and
     * 9999 stays there.
     */
    private void increaseTarget(TextView tvTarget, View view) {
        if (targetMl >= 9990) {
            targetMl = 9999;
        } else {
            targetMl += 10;
        }
        tvTarget.setText(targetMl + "ml");
        model.getData().setDrink_total_ml(String.valueOf(targetMl));
        if (null != listener) {
            listener.onModelChanged(model);
        }
    }

    /**
     * A non-empty target is parsed with Integer.valueOf, so a non-numeric string throws
     * NumberFormatException. Without one, the start value is 1500. The model is reported right
     * away, so the host has a target even if the user never taps.
     */
    public final void setupTargetPage(View view, String target) {
        final TextView tvTarget = view.findViewById(R.id.tvTarget);
        if (ObjectUtils.isNotEmpty(target)) {
            targetMl = Integer.valueOf(target);
            tvTarget.setText(target + "ml");
            model.getData().setDrink_total_ml(target);
        } else {
            targetMl = 1500;
            tvTarget.setText(String.valueOf(targetMl) + "ml");
            model.getData().setDrink_total_ml(String.valueOf(targetMl));
        }
        if (null != listener) {
            listener.onModelChanged(model);
        }
        ImageView ivSuggestSub = view.findViewById(R.id.ivSuggestSub);
        ImageView ivSuggestAdd = view.findViewById(R.id.ivSuggestAdd);

        // The handlers close over tvTarget and change the shared targetMl field, so each tap
        // builds on the previous one.
        ivSuggestSub.setOnClickListener(v -> decreaseTarget(tvTarget, v));
        ivSuggestAdd.setOnClickListener(v -> increaseTarget(tvTarget, v));

    }

    /**
     * Binds the gender views and then applies the saved choice. "1" selects boy, "0" selects girl,
     * and an empty or unknown value falls back to boy. Because the fallback runs selectBoy, it
     * also writes "1" into the model and notifies the listener.
     */
    public final void setupGenderPage(View view) {
        boyIcon = view.findViewById(R.id.iSelectShape1);
        girlIcon = view.findViewById(R.id.iSelectShape2);
        boyIconSelector = view.findViewById(R.id.vSelectShape1);
        girlIconSelector = view.findViewById(R.id.vSelectShape2);
        boyLayout = view.findViewById(R.id.llBoy);
        girlLayout = view.findViewById(R.id.llGirl);
        boyText = view.findViewById(R.id.tvBoy);
        girlText = view.findViewById(R.id.tvGirl);

        if (ObjectUtils.isNotEmpty(model.getData().getGender())) {
            if (model.getData().getGender().equals("1")) {
                selectBoy();
            } else if (model.getData().getGender().equals("0")) {
                selectGirl();
            } else {
                selectBoy();
            }
        } else {
            selectBoy();
        }

        // The layout, the text and the selector of each option each get a click handler, so
        // tapping any of them picks that option.
        boyLayout.setOnClickListener(this::onBoyLayoutClick);

        boyText.setOnClickListener(this::onBoyTextClick);

        girlLayout.setOnClickListener(this::onGirlLayoutClick);

        boyIconSelector.setOnClickListener(this::onBoyIconClick);

        girlIconSelector.setOnClickListener(this::onGirlIconClick);

        girlText.setOnClickListener(this::onGirlTextClick);
    }

    private void onGirlTextClick(View v) {
        selectGirl();
    }

    private void onGirlIconClick(View v) {
        selectGirl();
    }

    private void onBoyIconClick(View v) {
        selectBoy();
    }

    private void onGirlLayoutClick(View v) {
        selectGirl();
    }

    private void onBoyTextClick(View v) {
        selectBoy();
    }

    private void onBoyLayoutClick(View v) {
        selectBoy();
    }

    /**
     * Binds the three exercise options and restores the stored move type. "1", "0", empty and
     * unknown values all go through selectExerciseOne. That method keeps "0" but rewrites
     * everything else to "1".
     */
    public final void setupExercisePage(View view) {
        exerciseOneText = view.findViewById(R.id.tvExecOne);
        exerciseTwoText = view.findViewById(R.id.tvExecTwo);
        exerciseThreeText = view.findViewById(R.id.tvExecThree);

        if (ObjectUtils.isNotEmpty(model.getData().getMove_type())) {
            if (model.getData().getMove_type().equals("1")) {
                selectExerciseOne();
            } else if (model.getData().getMove_type().equals("2")) {
                selectExerciseTwo();
            } else if (model.getData().getMove_type().equals("3")) {
                selectExerciseThree();
            } else if (model.getData().getMove_type().equals("0")) {
                selectExerciseOne();
            } else {
                selectExerciseOne();
            }
        } else {
            selectExerciseOne();
        }

        exerciseOneText.setOnClickListener(this::onExerciseOneClick);

        exerciseTwoText.setOnClickListener(this::onExerciseTwoClick);

        exerciseThreeText.setOnClickListener(this::onExerciseThreeClick);
    }

    private void onExerciseThreeClick(View v) {
        selectExerciseThree();
    }

    private void onExerciseTwoClick(View v) {
        selectExerciseTwo();
    }

    private void onExerciseOneClick(View v) {
        selectExerciseOne();
    }

    /**
     * Shows the stored weight when it is non-empty and not "0", otherwise 50 kg. The ruler is then
     * positioned there. Float.parseFloat throws on a stored value that is not a number.
     */
    public final void setupWeightPage(View view) {
        final RulerView rulerView = view.findViewById(R.id.rulerView);
        final TextView weightText = view.findViewById(R.id.tvWeight);
        if (ObjectUtils.isNotEmpty(model.getData().getUser_kg()) && !"0".equals(model.getData().getUser_kg())) {
            weightText.setText(model.getData().getUser_kg() + "kg");
            rulerView.setFirstScale(Float.parseFloat(model.getData().getUser_kg()));
        } else {
            weightText.setText("50kg");
            rulerView.setFirstScale(Float.parseFloat("50"));
        }
        // Both callbacks do the same work: update the label, the userKg field and the model, then
        // notify. Because onScrollResult also notifies, the listener can fire many times during
        // one drag, not just when it ends.
        rulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {
                weightText.setText(result + "kg");
                userKg = result;
                model.getData().setUser_kg(userKg);
                if (null != listener) {
                    listener.onModelChanged(model);
                }
            }

            @Override
            public void onScrollResult(String result) {
                weightText.setText(result + "kg");
                userKg = result;
                model.getData().setUser_kg(userKg);
                if (null != listener) {
                    listener.onModelChanged(model);
                }
            }
        });
    }

}
