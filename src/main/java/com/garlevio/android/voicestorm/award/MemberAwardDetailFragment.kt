/*
 * Shows one award belonging to a user. onCreate reads the user id and award index from the
 * arguments and gets the view model. onCreateView inflates the binding, asks the view model for
 * the award and passes it to bindAward. bindAward fills the common texts and then a section chosen
 * by award type: fixed text for manual awards, birthday or work anniversary text for milestone
 * awards, or like, comment and share progress for engagement awards. onCreateView runs before
 * onActivityCreated, so it relies on the view model obtained in onCreate.
 */
package com.garlevio.android.voicestorm.award

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import app.binding.BaseAwardBinding
import app.util.DateFormatter
import app.util.ViewUtils

import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.garlevio.enterprise.iamvz.R

import viewmodel.MemberAwardViewModel

class MemberAwardDetailFragment : HelperFragment() {

    private lateinit var awardBinding: BaseAwardBinding
    private lateinit var viewModel: MemberAwardViewModel
    /**
     * Both ids stay -1 until onCreate reads them from the arguments.
     */
    private var userId: Long = -1
    private var memberAwardIndex: Int = -1

    companion object {
        fun newInstance(): MemberAwardDetailFragment {
            return MemberAwardDetailFragment()
        }

        /**
         * The activity adds the fragment under this tag.
         */
        val fragmentTag: String = MemberAwardDetailFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Uses the same owner as onCreate, so it yields the instance already held.
        viewModel = ViewModelProviders.of(this).get(MemberAwardViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(MemberAwardViewModel::class.java)

        userId = argumentsBundle.getLong("com.garlevio.android.voicestorm.UserId")
        memberAwardIndex = argumentsBundle.getInt("com.garlevio.android.voicestorm.MemberAwardIndex")
    }

    private fun bindEngagementStats(memberAward: DsApiUserAward) {
        // A null requirements list hits the Elvis return and leaves the method. An empty list
        // makes the negated check false. Only a non-empty list fills the stats.
        if (!(memberAward.requirements?.isNullOrEmpty() ?: return)) {
            ViewUtils.setText(awardBinding.timeFrameText, resources.getString(R.string.award_time_frame, memberAward.timeFrame))
            // Each known type writes its own view, so a later requirement of the same type
            // overwrites the earlier text. Other types are ignored.
            memberAward.requirements?.forEach { requirements ->
                when (requirements.type) {
                    DsApiEnums.WorkflowTriggerEnum.ArticleLike -> {
                        // The current value comes before the required value in the format
                        // arguments.
                        val shareText = resources.getString(R.string.award_stats_like, requirements.currentValue, requirements.requirementValue)
                        ViewUtils.setText(awardBinding.likesText, shareText)
                    }
                    DsApiEnums.WorkflowTriggerEnum.ArticleComment -> {
                        val shareText = resources.getString(R.string.award_stats_comments, requirements.currentValue, requirements.requirementValue)
                        ViewUtils.setText(awardBinding.commentsText, shareText)
                    }
                    DsApiEnums.WorkflowTriggerEnum.ArticleShare -> {
                        val shareText = resources.getString(R.string.award_stats_shares, requirements.currentValue, requirements.requirementValue)
                        ViewUtils.setText(awardBinding.sharesText, shareText)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        awardBinding = BaseAwardBinding.inflate(inflater, container, false)

        // A null award makes bindAward return early, leaving the inflated layout unfilled.
        bindAward(viewModel.getUserAward(userId, memberAwardIndex))

        return awardBinding.root
    }

    private fun bindAward(memberAward: DsApiUserAward?) {
        if (memberAward == null) {
            return
        }
        awardBinding.awardView.userAwardResponse = memberAward

        ViewUtils.setText(awardBinding.titleText, memberAward.title)
        ViewUtils.setText(awardBinding.descriptionText, memberAward.description)

        // With grantedCount 3, the earned count text and the most recent date are shown. With
        // grantedCount 1, grantedText gets null and the plain awarded date is used. Both branches
        // expect grantedDate to be non-null when the award is granted.
        if (memberAward.granted) {
            val earnedText = if (memberAward.grantedCount > 1) resources.getString(R.string.award_earned_count, memberAward.grantedCount) else null
            ViewUtils.setText(awardBinding.grantedText, earnedText)
            if (memberAward.grantedCount > 1) {
                val maxText = resources.getString(R.string.most_recent_awarded_date, DateFormatter.Default.format(memberAward.grantedDate!!))
                ViewUtils.setText(awardBinding.dateText, maxText)
            } else {
                val maxText = resources.getString(R.string.awarded_date, DateFormatter.Default.format(memberAward.grantedDate!!))
                ViewUtils.setText(awardBinding.dateText, maxText)
            }
        } else {
            ViewUtils.setText(awardBinding.grantedText, resources.getString(R.string.award_not_granted))
        }

        // The reset text is set only when a reset date exists.
        if (memberAward.resetDate != null) {
            val resetText = resources.getString(R.string.award_reset_date, DateFormatter.Default.format(memberAward.resetDate!!))
            ViewUtils.setText(awardBinding.resetText, resetText)
        }

        // timeFrameText can be written by several branches. For engagement awards it is set inside
        // bindEngagementStats. For milestone awards, the last birthday or anniversary requirement
        // wins.
        when (memberAward.awardType) {
            DsApiEnums.AwardDisplayTypeEnum.Manual -> ViewUtils.setText(awardBinding.timeFrameText, resources.getString(R.string.manual_award_text))
            DsApiEnums.AwardDisplayTypeEnum.Milestone -> {
                memberAward.requirements?.forEach {
                    when (it.type) {
                        DsApiEnums.WorkflowTriggerEnum.Birthday -> ViewUtils.setText(awardBinding.timeFrameText, resources.getString(R.string.milestone_award_birthday))
                        DsApiEnums.WorkflowTriggerEnum.WorkAnniversary -> ViewUtils.setText(awardBinding.timeFrameText, resources.getString(R.string.milestone_award_work_anniversary))
                        else -> {
                        }
                    }
                }

            }
            DsApiEnums.AwardDisplayTypeEnum.Engagement -> bindEngagementStats(memberAward)
            else -> {
            }
        }
    }
}
