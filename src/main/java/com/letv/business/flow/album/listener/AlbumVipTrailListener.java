/*
 * Contract for a VIP trial layer driven by the play flow. The start and end methods take whether
 * the user is logged in or holds a ticket. VipTrailErrorState names each of those combinations,
 * plus INIT and FORBIDDEN. The getters report the current state and end status, and the charge
 * type and ticket count are supplied through the setters.
 */
package com.letv.business.flow.album.listener;

/**
 * The VIP trial layer: a paid video plays a while for everyone, then asks for VIP or a ticket.
 */
public interface AlbumVipTrailListener {

    enum VipTrailErrorState {
        INIT,
        START_WITH_LOGIN,
        START_WITH_NOT_LOGIN,
        START_WITH_TICKET,
        START_WITH_NOT_TICKET,
        END_WITH_LOGIN,
        END_WITH_NOT_LOGIN,
        END_WITH_TICKET,
        END_WITH_NOT_TICKET,
        FORBIDDEN
    }

    void setStateForStartByHasLogined(boolean isLogined);

    void setStateForStartByHasTicket(boolean hasTicket);

    void vipTrailEndByHasLogined(boolean isLogined);

    void vipTrailEndByHasTicket(boolean hasTicket);

    void vipTrailBackTitleScreenProcess(String title, boolean isHalf);

    void vipTrailUseTicketSuccess();

    boolean isError();

    void hide();

    void finish();

    VipTrailErrorState getErrState();

    boolean isVipTrailEnd();

    boolean isVipVideo();

    boolean isTryLookPause();

    void setChargetype(int chargeType);

    void setTicketSize(int ticketSize);

    boolean checkVipTrailIsStateEnd();

    void setVisibileWithController(boolean show);

    void forbidden();
}
