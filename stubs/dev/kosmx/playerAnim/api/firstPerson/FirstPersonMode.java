// Stand-in for playerAnimator's FirstPersonMode (host API): how a pose shows in first person.
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode {
    VANILLA,
    DISABLED,
    THIRD_PERSON_MODEL
}
