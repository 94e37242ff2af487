package app.profile

import app.net.DsApiMethods
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones

/** A cache that is refetched once flagged for update (at start, after clear()). */
abstract class UpdatableCache {
    private var requireUpdate = true

    fun isExpired(): Boolean = requireUpdate

    fun setRequireUpdate(requireUpdate: Boolean) {
        this.requireUpdate = requireUpdate
    }

    open fun clear() {
        requireUpdate = true
    }
}

/** The community's profile questions in server order (with their possible answers) and the member's answers. */
class ProfileQuestionsCache : UpdatableCache() {
    private val questions = LinkedHashMap<Long, DsApiProfileQuestion>()
    private val answers = HashMap<Long, List<DsApiUserProfileQuestionAnswer>>()

    fun clearItems() {
        questions.clear()
        answers.clear()
    }

    fun putQuestion(question: DsApiProfileQuestion) {
        questions[question.question!!.questionId] = question
    }

    /** The member's answered questions: their answers become the member's answers to the cached question. */
    fun putQuestions(answered: List<DsApiProfileQuestion>) {
        for (question in answered) {
            val id = question.question!!.questionId
            if (!questions.containsKey(id)) putQuestion(question)
            answers[id] = question.answers.orEmpty()
        }
    }

    fun getQuestionIds(): List<Long> = ArrayList(questions.keys)

    fun getQuestion(questionId: Long): DsApiProfileQuestion? = questions[questionId]

    fun hasAnswers(questionId: Long): Boolean = !answers[questionId].isNullOrEmpty()

    fun getAnswerIds(questionId: Long): Set<Long> = answers[questionId]!!.map { it.answerId }.toSet()

    fun getAnswerText(questionId: Long): String = answers[questionId]!!.first().answer.orEmpty()

    override fun clear() {
        clearItems()
        super.clear()
    }
}

/** The target definitions with their targets, and the ids of the targets the member subscribed to. */
class TargetInfoCache : UpdatableCache() {
    private val definitions = LinkedHashMap<Long, DsApiTargetDefinitionInfo>()
    private val targets = HashMap<Long, DsApiTargetInfo>()
    private var selectedTargetIds: List<Long> = emptyList()

    fun reset() {
        definitions.clear()
        targets.clear()
        selectedTargetIds = emptyList()
    }

    fun putDefinition(definition: DsApiTargetDefinitionInfo) {
        definitions[definition.id] = definition
        putTargetTree(definition.childTargets)
    }

    private fun putTargetTree(list: List<DsApiTargetInfo>?) {
        list?.forEach {
            targets[it.id] = it
            putTargetTree(it.childTargets)
        }
    }

    /** The member's targets: they become the selection. */
    fun putTargets(userTargets: List<DsApiTargetInfo>) {
        userTargets.forEach { targets.putIfAbsent(it.id, it) }
        selectedTargetIds = userTargets.map { it.id }
    }

    fun getSelectedTargetIds(): List<Long> = selectedTargetIds

    fun setSelectedTargetIds(ids: List<Long>) {
        selectedTargetIds = ArrayList(ids)
    }

    /** The definition ids, in server order. */
    fun getTargetIds(): List<Long> = ArrayList(definitions.keys)

    fun getDefinition(definitionId: Long): DsApiTargetDefinitionInfo? = definitions[definitionId]

    fun getTarget(targetId: Long): DsApiTargetInfo? = targets[targetId]

    fun isSubscribed(targetId: Long): Boolean = selectedTargetIds.contains(targetId)

    override fun clear() {
        reset()
        super.clear()
    }
}

/** The time zones the server offers and the member's current one. */
class TimeZoneCache : UpdatableCache() {
    private var timeZones = DsApiTimeZones(emptyList())
    private var current = DsApiTimeZone()

    fun putTimeZones(zones: DsApiTimeZones) {
        timeZones = zones
    }

    fun getTimeZones(): DsApiTimeZones = timeZones

    fun setTimeZone(timeZone: DsApiTimeZone) {
        current = timeZone
    }

    fun currentTimeZone(): DsApiTimeZone = current

    override fun clear() {
        timeZones = DsApiTimeZones(emptyList())
        current = DsApiTimeZone()
        super.clear()
    }
}

/** What ProfileRepository works with; init() takes another to swap them. */
interface ProfileDependencyProvider {
    fun getProfileQuestionsCache(): ProfileQuestionsCache
    fun getTargetInfoCache(): TargetInfoCache
    fun getTimeZoneCache(): TimeZoneCache
    fun getDsApiMethods(): DsApiMethods
}

object DependencyProviders {
    /** New caches and the app's requests. */
    val default: ProfileDependencyProvider
        get() = object : ProfileDependencyProvider {
            override fun getProfileQuestionsCache() = ProfileQuestionsCache()
            override fun getTargetInfoCache() = TargetInfoCache()
            override fun getTimeZoneCache() = TimeZoneCache()
            override fun getDsApiMethods() = DsApiMethods()
        }
}
