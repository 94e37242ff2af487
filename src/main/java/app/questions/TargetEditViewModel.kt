/*
 * Keeps the user's chosen targets under one target definition and lets the screen edit and submit
 * them. setTargetDefinition stores the definition and copies the saved ids for it into
 * selectedIds. reloadItems groups the definition's child targets on the worker executor and posts
 * the flattened header-and-target list to the UI handler, which passes it to the callback. Select
 * and remove calls change selectedIds on the caller's thread, while submitSelection sends a copy
 * of the ids from the executor and posts the outcome back. A callback and a definition must be set
 * before any of these calls, since both are read with !!.
 */
package app.questions

import androidx.lifecycle.ViewModel
import app.net.ApiLogger
import app.net.SessionManager
import app.profile.ProfileRepository
import handler.UiHandlerProvider as UiHandler
import handler.UiHandlerProvider
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiUser
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class TargetEditViewModel : ViewModel() {

    private var callback: TargetEditCallback? = null
    private var targetDefinition: DsApiTargetDefinitionInfo? = null
    private lateinit var executor: Executor
    private lateinit var uiHandler: UiHandler
    /**
     * Flat list handed to the callback: a ValueHolder with position 0 holds a group name, and one
     * with position 1 holds a target; the adapter uses position as the view type.
     */
    private val items = mutableListOf<ValueHolder<*>>()
    /**
     * Read and written from both the executor and the caller's thread; writes here are wrapped in
     * synchronized on the set itself.
     */
    private val selectedIds = HashSet<Long>()
    private lateinit var user: DsApiUser
    /**
     * Holds the last value sent to setSelectionDirty; notifySelectionChanged keeps it equal to
     * isSelectionValid().
     */
    private var selectionDirty = false

    interface TargetEditCallback {
        fun showItems(compositeTargetFields: List<ValueHolder<*>>)
        fun setSelectionDirty(dirty: Boolean)
        fun showSubmitError(response: DsApiResponse<*>?, errorForThisTask: Runnable)
        fun onSubmitSuccess()
        fun onSelectedIdsChanged(userTargetSelections: MutableSet<Long>)
    }

    /**
     * Defaults are wired at construction; initDependencies can be called again to replace the
     * user, executor and UI handler.
     */
    init {
        initDependencies(DefaultTargetDependencies)
    }

    /**
     * Rebuilds the selection from the profile's selected ids, keeping only targets whose
     * definitionId matches the current definition; each selected id must resolve to target info,
     * since the result is read with !!.
     */
    private fun refreshSelectedIds() {
        synchronized(selectedIds) { selectedIds.clear() }
        for (selectedTargetId in ProfileRepository.selectedTargetIds) {
            if (ProfileRepository.getTargetInfo(selectedTargetId)!!.definitionId == targetDefinition!!.id) {
                synchronized(selectedIds) { selectedIds.add(selectedTargetId) }
            }
        }
    }

    /**
     * Runs on the executor; the list is cleared and refilled here and reaches the callback only
     * through the UI handler post.
     */
    private fun buildItems() {
        items.clear()

        val targetGrouper = TargetGrouper()
        targetGrouper.groupTargets(targetDefinition!!.childTargets)

        for (groupName in targetGrouper.getGroupNames()) {

            // Header row for the group; an empty name comes from top-level leaf targets, and the
            // adapter hides its title.
            val compositeItem = ValueHolder<String>().apply {
                position = 0
                value = groupName
            }

            items.add(compositeItem)

            for (targetInfo in targetGrouper.getTargetsInGroup(groupName)!!) {
                val item = ValueHolder<DsApiTargetInfo>().apply {
                    position = 1
                    value = targetInfo
                }

                items.add(item)
            }
        }

        uiHandler.post {
            publishItems()
        }
    }

    private fun publishItems() {
        callback!!.showItems(items)
        notifySelectionChanged()
    }

    /**
     * Calls back only when validity changes. For example, if the field is false and the selection
     * becomes valid, the field flips to true and setSelectionDirty(true) is sent once.
     */
    private fun notifySelectionChanged() {
        if (selectionDirty != isSelectionValid()) {
            selectionDirty = !selectionDirty
            callback!!.setSelectionDirty(selectionDirty)
        }
    }

    /**
     * Runs on the executor; the ids are copied under the lock so later UI changes can't alter the
     * list being sent.
     */
    private fun performSubmit() {
        val selectedIdsList = mutableListOf<Long>()
        synchronized(selectedIds) { selectedIdsList.addAll(selectedIds) }

        val response = ProfileRepository.updateSubscribedTargets(
            user.id,
            targetDefinition!!.id,
            selectedIdsList
        )

        uiHandler.post {
            handleSubmitResult(response)
        }
    }

    private fun handleSubmitResult(response: DsApiResponse<*>) {
        if (ApiLogger.isSuccessful(response)) {
            callback!!.onSubmitSuccess()
        } else {
            // The Runnable lets the error UI retry, which queues a new submit with the selection
            // as it stands at that time.
            callback!!.showSubmitError(response, Runnable { retrySubmit() })
        }
    }

    private fun retrySubmit() {
        submitSelection()
    }

    /**
     * Compares as sets: saved {1,2} against selected {2,1} is unchanged, but saved {1} against
     * selected {1,2} differs on size.
     */
    fun hasUnsavedChanges(): Boolean {
        val savedIds = ProfileRepository.getTargetIdsForDefinition(targetDefinition!!.id)
        if (selectedIds.size != savedIds.size) return true
        for (savedId in savedIds) {
            if (!selectedIds.contains(savedId)) return true
        }
        return false
    }

    /**
     * Valid means at least one id when a selection is required, and at most one id when multiple
     * selections aren't allowed.
     */
    fun isSelectionValid(): Boolean {
        // If true, that means the settings are valid.
        if (targetDefinition!!.selectionRequired && selectedIds.size < 1) {
            return false
        }

        if (!targetDefinition!!.allowMultipleSelections && selectedIds.size > 1) {
            return false
        }
        return true
    }

    fun isSelected(targetId: Long): Boolean {
        return selectedIds.contains(targetId)
    }

    fun reloadItems() {
        executor.execute {
            buildItems()
        }
    }

    /**
     * With selectionRequired and one id left, returns false and removes nothing; otherwise returns
     * whether the id was present.
     */
    fun removeTarget(targetId: Long): Boolean {
        if (targetDefinition!!.selectionRequired && selectedIds.size == 1) {
            return false
        }
        val removed = synchronized(selectedIds) { selectedIds.remove(targetId) }

        return removed
    }

    fun reloadSelection() {
        refreshSelectedIds()
    }

    fun setCallback(callback: TargetEditCallback) {
        this.callback = callback
    }

    fun setTargetDefinitionById(targetId: Long) {
        setTargetDefinition(ProfileRepository.getTargetDefinition(targetId)!!)
    }

    fun setTargetDefinition(targetDefinitionInfo: DsApiTargetDefinitionInfo) {
        this.targetDefinition = targetDefinitionInfo
        refreshSelectedIds()
    }

    /**
     * Swapping in a no-op callback lets tasks already posted to the UI handler run without
     * reaching the cleared screen; the executor is shut down only if it is an ExecutorService.
     */
    public override fun onCleared() {
        callback = NoOpTargetCallback()
        (executor as? ExecutorService)?.shutdown()
        super.onCleared()
    }

    /**
     * In single-choice mode the set is emptied first, and onSelectedIdsChanged receives the live
     * set while it is still empty; the new id is added after. Always returns true.
     */
    fun selectTarget(targetId: Long): Boolean {
        if (!targetDefinition!!.allowMultipleSelections && selectedIds.size > 0) {
            // Single choice.  Clear all other selections so we can select our new one.
            synchronized(selectedIds) { selectedIds.clear() }
            callback!!.onSelectedIdsChanged(selectedIds)
        }

        synchronized(selectedIds) { selectedIds.add(targetId) }

        notifySelectionChanged()

        return true
    }

    fun submitSelection() {
        executor.execute {
            performSubmit()
        }
    }

    fun getTargetName(): String {
        return targetDefinition!!.name!!
    }

    fun initDependencies(dependencyProvider: TargetDependencyProvider) {
        this.user = dependencyProvider.getUser()
        this.executor = dependencyProvider.getExecutor()
        this.uiHandler = dependencyProvider.getUiHandler()
    }

    interface TargetDependencyProvider {
        fun getUiHandler(): UiHandler
        fun getExecutor(): Executor
        fun getUser(): DsApiUser
    }

    /**
     * getExecutor builds a new single-thread executor on each call, so each view model gets its
     * own worker, which onCleared shuts down.
     */
    object DefaultTargetDependencies : TargetDependencyProvider {
        override fun getUser(): DsApiUser {
            return SessionManager.getInstance().user
        }

        override fun getExecutor(): Executor {
            return Executors.newSingleThreadExecutor()
        }

        override fun getUiHandler(): UiHandler {
            return UiHandlerProvider.getInstance()
        }
    }

    /**
     * Flattens a target tree into named groups of leaf targets. Call groupTargets first; the
     * getters then return groups in first-seen order.
     */
    class TargetGrouper() {
        private val groupedTargets = HashMap<String, MutableList<DsApiTargetInfo>>()
        private val groupNames: MutableList<String> = ArrayList()

        fun getGroupNames(): List<String> {
            return groupNames
        }

        fun getTargetsInGroup(groupName: String): List<DsApiTargetInfo>? {
            return groupedTargets[groupName]
        }

        /**
         * Walks the tree depth first, appending " / name" for each non-leaf ancestor. For a leaf
         * under A, then B, sb is " / A / B" and the group is "A / B". A top-level leaf has an
         * empty path and lands in the "" group.
         */
        private fun addTargetToGroup(target: DsApiTargetInfo?, sb: StringBuilder) {
            if (target == null) {
                return
            }
            if (isLeafTarget(target)) {
                var currentGroupName = sb.toString()

                // Remove the beginning slashes because they are junk.
                if (currentGroupName.contains(" / ")) {
                    currentGroupName = sb.toString().substring(3)
                }

                if (groupNames.isEmpty()) {
                    groupNames.add(currentGroupName)
                } else if (!groupNames.contains(currentGroupName)) {
                    groupNames.add(currentGroupName)
                }

                if (!groupedTargets.containsKey(currentGroupName)) {
                    groupedTargets[currentGroupName] = ArrayList()
                }

                groupedTargets[currentGroupName]!!.add(target)
            } else {
                val lengthBefore = sb.length
                sb.append(" / ")
                sb.append(target.name)

                if (target.childTargets != null) {
                    for (subTarget in target.childTargets!!) {
                        addTargetToGroup(subTarget, sb)
                    }
                }
                // Trims the path back so sibling targets don't inherit this branch's name.
                sb.setLength(lengthBefore)
            }
        }

        private fun isLeafTarget(target: DsApiTargetInfo): Boolean {
            val subTargets = target.childTargets
            if (subTargets == null || subTargets.isEmpty()) {
                return true
            } else {
                return false
            }
        }

        fun groupTargets(targets: List<DsApiTargetInfo>?) {
            if (targets == null) return

            for (target in targets) {
                // Each top-level target gets a fresh builder, so paths never carry over between
                // them.
                val sb = StringBuilder()
                addTargetToGroup(target, sb)
            }
        }
    }

    /**
     * Ignores every call; installed by onCleared.
     */
    open class NoOpTargetCallback : TargetEditCallback {
        override fun showItems(compositeTargetFields: List<ValueHolder<*>>) {
        }

        override fun showSubmitError(response: DsApiResponse<*>?, errorForThisTask: Runnable) {
        }

        override fun setSelectionDirty(dirty: Boolean) {

        }

        override fun onSubmitSuccess() {

        }

        override fun onSelectedIdsChanged(userTargetSelections: MutableSet<Long>) {

        }
    }
}
