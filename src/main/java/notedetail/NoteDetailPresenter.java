package notedetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.util.DateUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Diary;
import com.cytabex.yaya.support.app.model.Weather;

/**
 * Keeps the diary shown on the note detail screen and its weather, and fills the header view above
 * the content: the diary's date and its weather. Tapping the weather line tells the Callback,
 * which decides whether the weather may be set.
 */
public class NoteDetailPresenter {

    public interface Callback {
        void onDateMatched(NoteDetailPresenter source);
    }

    /**
     * The diary shown and the weather read from it (or set for it).
     */
    public static class Data {
        private Diary diary;
        private Weather weather;

        public Diary getDiary() {
            return diary;
        }

        public Weather getWeather() {
            return weather;
        }

        public void setWeather(Weather weather) {
            this.weather = weather;
        }
    }

    public final View headerView;

    private final Callback callback;
    private final Data data = new Data();
    private final TextView dateView;
    private final TextView weatherView;
    private int position;

    /**
     * @param callback told when the weather line is tapped
     * @param parent   the layout the header view goes into
     */
    public NoteDetailPresenter(Callback callback, ViewGroup parent) {
        this.callback = callback;
        Context context = parent.getContext();
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics()));
        header.setPadding(padding, padding, padding, padding);
        dateView = new TextView(context);
        weatherView = new TextView(context);
        header.addView(dateView);
        header.addView(weatherView);
        weatherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.diary != null) {
                    NoteDetailPresenter.this.callback.onDateMatched(NoteDetailPresenter.this);
                }
            }
        });
        headerView = header;
    }

    public Data getData() {
        return data;
    }

    /**
     * The position of the diary shown, as given with the last setDiary.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Shows the diary at that position; its weather is read from the diary's weather JSON, and a
     * diary without one keeps the weather known so far.
     */
    public void setDiary(int position, Diary diary) {
        this.position = position;
        data.diary = diary;
        if (diary != null && !TextUtils.isEmpty(diary.getDiaryWeather())) {
            Weather.Response response = Weather.Response.parse(diary.getDiaryWeather());
            if (response != null && response.getWeatherBo() != null) {
                data.weather = response.getWeatherBo();
            }
        }
        updateHeader();
    }

    private void updateHeader() {
        Diary diary = data.diary;
        dateView.setText(diary == null ? "" : DateUtils.formatTitle(diary.getDiaryDate()));
        Weather weather = data.weather;
        if (weather == null) {
            weatherView.setText(R.string.note_weather_empty);
        } else {
            weatherView.setText(join(weather.getCurrentCity(), weather.getWeather(), weather.getTemperature()));
        }
    }

    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
