/*
 * Groups callback interfaces that other widgets and screens implement; the outer class has no
 * members of its own and is used only as a namespace. Each interface just declares the events a
 * view reports, such as like, pay, comment and delete actions on dynamic items, header taps,
 * search and filter strings, and tip additions and removals.
 */
package com.cs.decoration.widget;

import com.cs.decoration.data.CommentData;
import com.cs.decoration.data.HomeDynalItemData;

public class ClickListener {

    public interface CommentClickListener {
        void likeClick(HomeDynalItemData homeDynalItemData, int tag);

        void payClick(int storeId, int storeCompanyId, int tag, String face, String name, int userid);

        void commentClick(int dynamicId, int position, String commentTitle, boolean isHostComment, int userId);

        void deleteClick(HomeDynalItemData homeDynalItemData, int tag);

        void deleteComment(CommentData commentData, int position, int pos);

        void imgClick();
    }

    public interface OnHeadClick {
        void ProjectClick();

        void BillClick();

        void EssenceClick();

        void LiveClick(int storeId, int nodeId);

        void EvaluateClick(int storeId, int type);

        void getProjectInfo();
    }

    public interface GetSearch {
        void addSearch(String maindata);
    }

    public interface GetFilter {
        void addFilter(String filter);
    }

    /**
     * Add and remove take the same kind of int, so an implementer can keep a set of chosen tips in
     * step with the two calls.
     */
    public interface GetTips {
        void addTips(int maindata);

        void removeTips(int maindata);
    }

    public interface GetGuideChoose {
        void getChooseData(String maindata);
    }

    public interface GetOwnerProjectData {
        void getProjectData();
    }
}
