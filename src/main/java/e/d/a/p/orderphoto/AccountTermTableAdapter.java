/*
 * Builds the cells of a fixed-header table of payable term conditions. The header row and the
 * header column are addressed as index -1, and the four data columns as 0 to 3. The constructor
 * renders every cell once through createCellView while dataReady is false and records each
 * measured height in cellHeights. It then sets dataReady, so later getView calls only inflate and
 * fill views. getHeight reads those recorded heights, so each row is as tall as its tallest cell.
 * With a null or empty list nothing is measured, the row count is 0 and every height is 0.
 */
package e.d.a.p.orderphoto;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderPayableTermConditionBean;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

public class AccountTermTableAdapter extends BaseTableAdapter {

    public Context context;

    public List<AccountOrderPayableTermConditionBean> terms;
    /**
     * Measured cell heights, indexed [row + 1][column + 1] so the -1 header row and column land at
     * index 0. The array is sized terms.size() + 1 by 5 and stays null when there are no terms.
     */
    public int[][] cellHeights;
    /**
     * False only while the constructor is measuring; once it is true, createCellView stops writing
     * cellHeights.
     */
    public boolean dataReady = false;

    public AccountTermTableAdapter(Context context, List<AccountOrderPayableTermConditionBean> terms) {
        this.context = context;
        this.terms = terms;

        if ((this.terms == null) || this.terms.isEmpty()) {

            return;
        }

        this.cellHeights = new int[this.terms.size() + 1][4 + 1];

        // Both loops start at -1 so the header row and header column are measured too; for
        // example, two terms give 3 x 5 = 15 measured cells. The View passed in is never reused,
        // because createCellView always inflates its own view.
        for (int i = -1 ; i < this.terms.size(); ++i) {
            for (int j = -1; j < 4; ++j) {
                createCellView(i, j, new View(this.context));
            }
        }

        dataReady = true;
    }

    @Override
    public int getRowCount() {
        return ((this.terms == null) || this.terms.isEmpty()) ? 0 :
                this.terms.size();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public int getWidth(int column) {
        // Column -1 is the fixed header column, and any index outside -1 to 3 gets width 0.
        switch (column) {

            case -1:
                return context.getResources().getDimensionPixelSize(R.dimen.ACCOUNT_TERM_TITLE_WIDTH);

            case 0:
                return context.getResources().getDimensionPixelSize(R.dimen.ACCOUNT_TERM_NAME_WIDTH);

            case 1:
                return context.getResources().getDimensionPixelSize(R.dimen.ACCOUNT_TERM_CONDITION_WIDTH);

            case 2:
                return context.getResources().getDimensionPixelSize(R.dimen.ACCOUNT_TERM_SHOULD_RESULT_WIDTH);

            case 3:
                return context.getResources().getDimensionPixelSize(R.dimen.ACCOUNT_TERM_RECEIVE_RESULT_WIDTH);
        }

        return 0;
    }

    @Override
    public int getHeight(int row) {
        return maxRowHeight(row);
    }

    /**
     * Scans all five entries of the shifted row, header column included, and returns the largest;
     * row -1 reads index 0. Returns 0 when no measurements exist, which happens when the term list
     * was null or empty.
     */
    public final int maxRowHeight(int row) {
        if (null == cellHeights) {
            return 0;
        }
        int max = 0;
        for (int i = 0; i < 5; i++) {
            if (cellHeights[row+1][i] > max) {
                max = cellHeights[row+1][i];
            }
        }
        return max;
    }

    /**
     * Only the header row uses view type 0; the header column of a data row (row 0 or more, column
     * -1) is built as a data cell of type 1.
     */
    @Override
    public int getItemViewType(int row, int column) {

        if (row < 0) {

            return 0;
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + 1;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {

        View contentView = createCellView(row, column, convertView);

        return contentView;
    }

    /**
     * Always inflates a fresh view and ignores convertView, so measured heights reflect the
     * current content. Header cells get a fixed title per column. Data cells read terms.get(row),
     * so any row other than -1 must be a valid index into terms.
     */
    public final View createCellView(int row, int column, View convertView) {
        View contentView;
        if (getItemViewType(row, column) == 0) {

            contentView = LayoutInflater.from(context).inflate(R.layout.item_account_term_head, null, false);
            TextView titleView = (TextView) contentView.findViewById(R.id.accountTermTitleView);

            switch (column) {

                case -1:
                    titleView.setText(R.string.account_detail_table_head_service_provider);
                    break;
                case 0:
                    titleView.setText(R.string.account_detail_table_head_product);
                    break;

                case 1:
                    titleView.setText(R.string.account_detail_table_head_product_rule);
                    break;

                case 2:
                    titleView.setText(R.string.account_detail_table_head_response);
                    break;

                case 3:
                    titleView.setText(R.string.account_detail_table_head_received);
                    break;
            }
        } else {

            contentView = LayoutInflater.from(context).inflate(R.layout.item_account_term_data, null, false);
            TextView titleView = (TextView) contentView.findViewById(R.id.accountTermDataTitleView);
            TextView dataView = (TextView) contentView.findViewById(R.id.accountTermTitleView);

            AccountOrderPayableTermConditionBean bean = this.terms.get(row);

            // A term without a type shows the no-rule text only in its header column and leaves
            // its other cells blank.
            if (TextUtils.isEmpty(bean.getType())) {

                // 无规则
                if (column == -1) {
                    dataView.setText(R.string.account_detail_table_head_none_rule);
                } else {
                    dataView.setText("");
                }
                titleView.setVisibility(View.GONE);

            } else {

                switch (column) {

                    case -1:
                        // Each data column gives the text the same width that getWidth uses for
                        // that column, so text wraps within that width when the cell is measured.
                        dataView.setLayoutParams(new LinearLayout.LayoutParams(
                                context.getResources().getDimensionPixelOffset(R.dimen.ACCOUNT_TERM_TITLE_WIDTH),
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        dataView.setText(bean.getLocalProtocolRuleName());
                        break;
                    case 0:
                        dataView.setLayoutParams(new LinearLayout.LayoutParams(
                                context.getResources().getDimensionPixelOffset(R.dimen.ACCOUNT_TERM_NAME_WIDTH),
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        if (TextUtils.isEmpty(bean.getType())) {
                            dataView.setText(bean.getParamText());
                            dataView.setTextColor(ContextCompat.getColor(context, R.color.common_text_common));
                        } else {
                            // The type gets the reminder color and the parameter text the common
                            // color, leaving the joining space unstyled; for example, type "AB"
                            // and parameter "12" give "AB 12" with spans over 0–2 and 3–5.
                            SpannableString str = new SpannableString(bean.getType() + " " + bean.getParamText());
                            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_reminder)),
                                    0, bean.getType().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_common)),
                                    bean.getType().length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            dataView.setText(str);
                        }
                        break;

                    case 1:
                        dataView.setLayoutParams(new LinearLayout.LayoutParams(
                                context.getResources().getDimensionPixelOffset(R.dimen.ACCOUNT_TERM_CONDITION_WIDTH),
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        dataView.setText(bean.getOperator() + bean.getValueText());
                        break;

                    case 2:
                        dataView.setLayoutParams(new LinearLayout.LayoutParams(
                                context.getResources().getDimensionPixelOffset(R.dimen.ACCOUNT_TERM_SHOULD_RESULT_WIDTH),
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        dataView.setText(bean.getRealValueText());
                        break;

                    case 3:
                        dataView.setLayoutParams(new LinearLayout.LayoutParams(
                                context.getResources().getDimensionPixelOffset(R.dimen.ACCOUNT_TERM_RECEIVE_RESULT_WIDTH),
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        dataView.setText(bean.getLocalProtocolRuleValue());

                        // The highlight color applies only to a value longer than one character
                        // that contains a hyphen. For example, "-5" is highlighted, while "-", "5"
                        // or an empty value use the common color.
                        if (TextUtils.isEmpty(bean.getLocalProtocolRuleValue())
                                || (bean.getLocalProtocolRuleValue().length() == 1)
                                || (!bean.getLocalProtocolRuleValue().contains("-"))) {

                            dataView.setTextColor(ContextCompat.getColor(context, R.color.common_text_common));
                        } else {

                            dataView.setTextColor(ContextCompat.getColor(context, R.color.common_text_highlight));
                        }
                        break;
                }
                // In a typed row the small title view shows only when the rule name is non-empty,
                // and this check runs for every column.
                if (TextUtils.isEmpty(bean.getLocalProtocolRuleName())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Measuring happens only during the constructor pass; calls after dataReady skip it. Row
        // heights therefore reflect the content at construction time, and later changes to terms
        // do not update them.
        if (!dataReady && (null != cellHeights)) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            cellHeights[row+1][column+1] = contentView.getMeasuredHeight();
        }

        return contentView;
    }
}
