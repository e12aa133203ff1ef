/*
 * Turns payment method DTOs from the API into a sealed set of items, split into Indirect and
 * Direct kinds, each tagged with a Type whose value is the API's type string. fromDto picks the
 * item class from the base type, so each provider-specific card type is handled like its generic
 * card type. The card items still keep the exact type that was received. DTOs with an unknown
 * type, a cash entry without instructions, or a card that cannot be built give null, and the
 * repository drops them.
 */
package com.talnemex.common.content.paymentMethods

import android.os.Parcelable
import com.talnemex.common.payments.cards.PaymentCardItem
import com.talnemex.difflist.Identifiable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * warningRequired is false by default; in this hierarchy only Operator and ExistingCard set it to
 * true, through the Direct constructor.
 */
sealed class PaymentMethodItem(val warningRequired: Boolean = false) : Identifiable, Serializable, Parcelable {

    abstract override val id: String

    abstract val type: Type

    abstract val description: String?

    sealed class Indirect : PaymentMethodItem() {

        abstract override val id: String

        @Parcelize
        data class Cash(
            override val id: String,
            val instructionsUrl: String,
            override val description: String?
        ) : Indirect() {

            override val type: Type
                get() = Type.CASH
        }

        // Unlike the other items, NewCard takes its type as a parameter, so a provider-specific
        // new card keeps that type.
        @Parcelize
        data class NewCard(
            override val id: String,
            override val type: Type,
            override val description: String?
        ) : Indirect()

        @Parcelize
        data class External(
            override val id: String,
            override val description: String?
        ) : Indirect() {

            override val type: Type
                get() = Type.EXTERNAL
        }
    }

    sealed class Direct(
        warningRequired: Boolean = false
    ) : PaymentMethodItem(warningRequired) {

        abstract override val id: String

        @Parcelize
        data class Promo(
            override val id: String,
            override val description: String?
        ) : Direct() {

            override val type: Type
                get() = Type.PROMO
        }

        @Parcelize
        data class Operator(
            override val id: String,
            override val description: String?
        ) : Direct(true) {

            override val type: Type
                get() = Type.OPERATOR
        }

        @Parcelize
        data class ExistingCard(
            val card: PaymentCardItem,
            override val type: Type,
            override val description: String?
        ) : Direct(true) {

            /**
             * The id always comes from the wrapped card, so the item and its card cannot disagree.
             */
            override val id: String
                get() = card.id
        }

        @Parcelize
        data class InApp(
            override val id: String,
            override val description: String?
        ) : Direct() {

            override val type: Type
                get() = Type.IN_APP
        }
    }

    fun isPromoPayment(): Boolean = type == Type.PROMO

    @Parcelize
    enum class Type(val value: String) : Parcelable {
        PROMO("promo_code"),
        OPERATOR("operator"),
        EXISTING_CARD("existing_card"),
        NEW_CARD("new_card"),
        CASH("cash"),
        EXTERNAL("external"),
        IN_APP("android_in_app"),
        YOOKASSA_NEW_CARD("yookassa_new_card"),
        YOOKASSA_EXISTING_CARD("yookassa_existing_card");

        // Maps provider-specific card types onto their generic counterparts.
        fun toBaseType() = when (this) {
            YOOKASSA_NEW_CARD -> NEW_CARD
            YOOKASSA_EXISTING_CARD -> EXISTING_CARD
            else -> this
        }
    }

    companion object {
        fun fromDto(methodDto: PaymentMethodDto): PaymentMethodItem? {
            // The branch is chosen by base type string: "yookassa_existing_card" reaches the
            // EXISTING_CARD branch, while an unknown or null type gives null and falls through to
            // else.
            return when (toBaseType(methodDto.type)) {
                Type.CASH.value -> {
                    // A cash method without an instructions URL gives null, so it is left out of
                    // the list.
                    methodDto.instructionsUrl?.let { instructionsUrl ->
                        Indirect.Cash(
                            methodDto.id ?: "",
                            instructionsUrl,
                            methodDto.description
                        )
                    }
                }

                // A missing id becomes an empty string here and in every other branch that builds
                // its item from the DTO id.
                Type.PROMO.value -> Direct.Promo(
                    methodDto.id ?: "",
                    methodDto.description
                )

                Type.OPERATOR.value -> Direct.Operator(
                    methodDto.id ?: "",
                    methodDto.description
                )

                Type.NEW_CARD.value -> {
                    // The type is looked up from the raw value, not the base value, so
                    // "yookassa_new_card" keeps YOOKASSA_NEW_CARD. The !! cannot fail here,
                    // because this branch is only reached when the raw value matched an entry.
                    Indirect.NewCard(
                        methodDto.id ?: "",
                        Type.values().firstOrNull { it.value == methodDto.type }!!,
                        methodDto.description,
                    )
                }

                Type.EXISTING_CARD.value -> {
                    // This gives null when no card can be built from the DTO; otherwise the raw
                    // type is kept, just as for NewCard.
                    PaymentCardItem.fromPaymentMethod(methodDto)?.let { card ->
                        Direct.ExistingCard(
                            card,
                            Type.values().firstOrNull { it.value == methodDto.type }!!,
                            methodDto.description
                        )
                    }
                }

                Type.EXTERNAL.value -> {
                    Indirect.External(
                        methodDto.id ?: "",
                        methodDto.description
                    )
                }

                Type.IN_APP.value -> {
                    Direct.InApp(
                        methodDto.id ?: "",
                        methodDto.description
                    )
                }

                else -> null
            }
        }
    }
}

// Maps a payment method type value to the value of its base type, or null when the type is unknown.
fun toBaseType(typeValue: String?): String? = runCatching {
    // For an unknown or null value, !! throws, and runCatching turns that into null.
    PaymentMethodItem.Type.values().find { it.value == typeValue }!!.toBaseType().value
}.getOrNull()
