package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.vipenglish.energy.activity.EnergyCenterActivity;
import com.cyvonex.aichat.vipenglish.energy.activity.EnergyExchangeActivity;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.account.AccountTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The energy centre (/app/aiexchange) and the energy exchange (/app/aichatenenyexchange). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class EnergyPagesTest {
    private static final String ENERGY = "/adult-gw/adult-ai-energy/api/adult-ai-energy/";
    private static final String RECORDS = AiChatServer.ok("[{\"dateStr\":\"2026-12-01\",\"energyRecordList\":["
            + "{\"title\":\"练习\",\"energyNum\":\"+5\",\"createTime\":\"10:00\"},{\"title\":\"考试\",\"energyNum\":\"+3\",\"createTime\":\"11:00\"}]}]");
    private AiChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
        server.login();
        server.answers.put(ENERGY + "energy/recordList", RECORDS);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void centreShowsEnergyThenRecordsUnderTheirDate() {
        server.answers.put(ENERGY + "energy/info", AiChatServer.ok("{\"energyNum\":42}"));
        EnergyCenterActivity centre = Robolectric.buildActivity(EnergyCenterActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.activity_energy_center_recyclerview);
        AiChatServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        assertEquals("42", text(list, 0, R.id.energy_ai_info_num));
        assertEquals("2026-12-01", text(list, 1, R.id.energy_list_item_date));
        assertEquals("+5", text(list, 2, R.id.energy_child_num));
        assertEquals("1001", server.requests.get(0).getRequestUrl().queryParameter("studentId"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void exchangeShowsTheResultDialog() {
        server.answers.put(ENERGY + "userapply/getK12AiEnergyExchangeNum", AiChatServer.ok("{\"courseName\":\"AI课\",\"aiEnergyNum\":30}"));
        server.answers.put(ENERGY + "userapply/confirmExchange", AiChatServer.ok("{\"exchangeRes\":1}").replace("}}", "},\"message\":\"兑换成功\"}"));
        EnergyExchangeActivity exchange = Robolectric.buildActivity(EnergyExchangeActivity.class).setup().get();
        RecyclerView list = exchange.findViewById(R.id.activity_energy_exchange_recyclerview);
        AiChatServer.waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.energy_exchange_confirm).performClick();
        AiChatServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.cyvonex.vipenglish.commonui.R.id.dialog_common_desc) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("兑换成功", ((TextView) dialog.findViewById(com.cyvonex.vipenglish.commonui.R.id.dialog_common_desc)).getText().toString());
        assertEquals("去AI口语陪练", ((TextView) dialog.findViewById(com.cyvonex.vipenglish.commonui.R.id.dialog_right_btn)).getText().toString());
        assertTrue(server.requests.get(server.requests.size() - 1).getBody().readUtf8().contains("\"aiEnergyNum\":30"));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
