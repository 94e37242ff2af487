package app.questions

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import app.profile.ProfileRepository
import handler.UiHandlerProvider as UiHandler
import handler.UiHandlerProvider
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Base for a single profile question. Events go to callback, which must be assigned before
 * anything that notifies it.
 */
@StabilityInferred(parameters = 0)
abstract class ProfileViewModel : ViewModel() {

    /**
     * Receives events from a [ProfileViewModel].
     */
    interface ProfileCallback {
        fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion)

        fun onError(
            errorResponse: DsApiResponse<*>,
            errorForThisTask: Runnable,
        )

        fun onSelectionChanged(answerIds: Set<Long>)
        fun onSaved()

        fun onCheckedChanged(checked: Boolean)
    }

    @StabilityInferred(parameters = 0)
    open class NoOpProfileCallback : ProfileCallback {
        override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {
            // No-op
        }

        override fun onError(
            errorResponse: DsApiResponse<*>,
            errorForThisTask: Runnable,
        ) {
            // No-op
        }

        override fun onSelectionChanged(answerIds: Set<Long>) {
            // No-op
        }

        override fun onSaved() {
            // No-op
        }

        override fun onCheckedChanged(checked: Boolean) {
            // No-op
        }
    }

    interface DependencyProvider {
        fun createUiHandler(): UiHandler
        fun createExecutor(): Executor
        fun createRepository(): ProfileRepository
    }

    @StabilityInferred(parameters = 0)
    class DefaultDependencyProvider : DependencyProvider {

        override fun createUiHandler(): UiHandler {
            return UiHandlerProvider.getInstance()
        }

        override fun createExecutor(): Executor {
            return Executors.newSingleThreadExecutor()
        }

        override fun createRepository(): ProfileRepository {
            return ProfileRepository
        }
    }

    /**
     * The current question. Setting it calls [onQuestionChanged].
     */
    protected var profileQuestion: DsApiProfileQuestion = DsApiProfileQuestion()
        set(value) {
            // The field is stored before onQuestionChanged runs, so overrides read the new
            // question.
            field = value
            onQuestionChanged()
        }

    lateinit var callback: ProfileCallback
    lateinit var executor: Executor
    lateinit var profileRepository: ProfileRepository
    lateinit var uiHandler: UiHandler

    private var ownedExecutor: ExecutorService? = null

    private var checked = false

    /** How a question is answered: MultiAnswerQuestion takes several answers. */
    open class AnswerMode
    class MultiAnswerMode : AnswerMode()

    private var answerMode: AnswerMode? = null

    fun setAnswerMode(mode: AnswerMode) {
        answerMode = mode
    }

    init {
        // Defaults are set at construction, and a later injectDependencies call replaces them. The
        // default executor is a new single thread per view model, so its tasks run in submission
        // order.
        injectDependencies(DefaultDependencyProvider())
    }

    /**
     * @return true if this question was checked
     */
    abstract val isChecked: Boolean

    /**
     * @return true if this question is enabled
     */
    abstract val isEditable: Boolean

    fun loadQuestion(id: Long) {
        // Reads through the ProfileRepository object directly, not the injected profileRepository.
        profileQuestion = ProfileRepository.getProfileQuestion(id)!!
    }

    /**
     * Brings the stored checked state in line with [isChecked] and notifies the callback when it changes.
     */
    protected fun toggleChecked() {
        // Notifies only on a change. If checked is false and isChecked becomes true, checked flips
        // to true and the callback gets true. A repeat call with no change sends nothing.
        if (checked != isChecked) {
            checked = !checked
            callback.onCheckedChanged(checked)
        }
    }

    /**
     * Invoked after [profileQuestion] has been set. Subclasses may override it.
     */
    protected open fun onQuestionChanged() {
        // No-op
    }

    abstract fun onLoad()

    /**
     * Does nothing by default; subclasses may override it.
     */
    open fun onReset() {
        // No-op
    }

    override fun onCleared() {
        // After clearing, callback calls reach a no-op instead of the old screen's callback.
        callback = NoOpProfileCallback()
        ownedExecutor?.shutdown()
        super.onCleared()
    }

    /**
     * Sets the values of the dependencies for this viewmodel.
     */
    fun injectDependencies(dependencyProvider: DependencyProvider) {
        ownedExecutor?.shutdown()
        executor = dependencyProvider.createExecutor()
        ownedExecutor = if (dependencyProvider is DefaultDependencyProvider) executor as? ExecutorService else null
        profileRepository = dependencyProvider.createRepository()
        uiHandler = dependencyProvider.createUiHandler()
    }

    fun publishQuestion() {
        // Throws UninitializedPropertyAccessException if callback was never assigned.
        callback.onQuestionUpdated(profileQuestion)
    }
}
