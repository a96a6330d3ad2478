package app.event;

/**
 * 佩戴的勋章变了（戴上、换下或取下）
 */
public class MedalRefreshEvent {
}
