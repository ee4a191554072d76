/*
 * Exercises the Processing sketch through JUnit: each test launches a fresh sketch window, waits
 * until it has drawn a few frames, then fakes clicks and key presses by setting the input fields
 * and calling the handlers directly. Results are read from the sketch's public fields, its audio
 * players and one screen pixel. Values the sketch changes on its own animation thread are polled
 * with waitFor instead of being read at once.
 */
import static org.junit.Assert.*;

import ddf.minim.AudioPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;

public class StationSoundSystemTest {

  StationSoundSystem sketch;

  @Before
  public void start() throws Exception {
    sketch = new StationSoundSystem();
    PApplet.runSketch(new String[] { "StationSoundSystem" }, sketch);
    // Waiting past frame 2 lets setup load the clips and size the window before any test touches
    // them.
    waitFor(() -> sketch.frameCount > 2);
  }

  @After
  public void close() {
    sketch.dispose();
    sketch.frame.dispose();
  }

  /**
   * Polls every 5 ms for up to 10 seconds and fails with "timed out" once that passes. A condition
   * that is already true returns at once, without sleeping.
   */
  void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(5);
    }
  }

  /**
   * Runs mousePressed on the test thread instead of through the event queue, so its effects can be
   * checked as soon as it returns.
   */
  void click(int x, int y) {
    sketch.mouseX = x;
    sketch.mouseY = y;
    sketch.mousePressed();
  }

  void press(char key) {
    sketch.key = key;
    sketch.keyPressed();
  }

  /**
   * The order matters: index track - 1 holds the clip that Off must play for that Track value.
   */
  AudioPlayer[] announcements() {
    return new AudioPlayer[] { sketch.StationM1, sketch.StationW1, sketch.StationM2, sketch.StationW2,
        sketch.StationM3, sketch.StationW3, sketch.StationM4, sketch.StationW4, sketch.StationM5, sketch.StationW6 };
  }

  int indicator() {
    // Masking off alpha lets the pixel be compared with plain RGB values such as 0xFF0000 or 0.
    return sketch.get(165, 310) & 0xFFFFFF;
  }

  @Test
  public void startOpensThePanelWithEveryClipLoaded() {
    assertEquals(300, sketch.width);
    assertEquals(400, sketch.height);
    assertNotNull(sketch.Station1);
    assertNotNull(sketch.TrainDoC);
    assertNotNull(sketch.NoSmorking);
    for (AudioPlayer announcement : announcements()) {
      assertNotNull(announcement);
    }
    assertTrue(sketch.random >= 18000 && sketch.random < 36000);
    assertEquals("1 M", sketch.TrackText);
  }

  @Test
  public void onLoopsTheStationMelody() {
    click(75, 75);
    assertFalse(sketch.StationMelodyFlag);
    assertTrue(sketch.Station1.isLooping());
  }

  @Test
  public void offStopsTheMelodyAndPlaysTheAnnouncement() {
    click(75, 75);
    click(75, 225);
    assertTrue(sketch.StationMelodyFlag);
    assertFalse(sketch.Station1.isPlaying());
    assertTrue(sketch.StationM1.isPlaying());
  }

  @Test
  public void trackBoxSelectsTheNextTrack() throws Exception {
    click(245, 370);
    assertEquals(2, sketch.Track);
    waitFor(() -> sketch.TrackText.equals("1 W"));
  }

  @Test
  public void closeChimesAndSlidesTheDoorsShut() throws Exception {
    click(225, 75);
    assertFalse(sketch.TrainMelodyFlag);
    assertTrue(sketch.TrainDoC.isPlaying());
    waitFor(() -> sketch.DoorCnt == 40);
  }

  @Test
  public void openChimesAndSlidesTheDoorsOpen() throws Exception {
    press('s');
    waitFor(() -> sketch.DoorCnt == 40);
    // Pausing the chime left by the 's' close makes the isPlaying check below depend only on the
    // Open click.
    sketch.TrainDoC.pause();
    click(225, 225);
    assertTrue(sketch.TrainMelodyFlag);
    assertTrue(sketch.TrainDoC.isPlaying());
    waitFor(() -> sketch.DoorCnt == 0);
  }

  @Test
  public void chosenFileBecomesTheMelodyAndCancelKeepsIt() {
    AudioPlayer old = sketch.Station1;
    sketch.fileSelected(new File("data/DoorChime.mp3"));
    assertNotSame(old, sketch.Station1);
    AudioPlayer chosen = sketch.Station1;
    // A null file stands for a cancelled dialog, which must leave the chosen melody in place.
    sketch.fileSelected(null);
    assertSame(chosen, sketch.Station1);
    press('a');
    assertTrue(chosen.isLooping());
  }

  @Test
  public void noSmokingAnnouncementPlaysWhenCntReachesRandom() throws Exception {
    // Cnt reaching random triggers the announcement. The counter then goes negative and must stay
    // at -100 or above.
    sketch.Cnt = sketch.random;
    waitFor(() -> sketch.Cnt < 0);
    assertTrue(sketch.NoSmorking.isPlaying());
    assertTrue(sketch.Cnt >= -100);
  }

  @Test
  public void escapeDisposeClosesThePlayers() throws Exception {
    press('a');
    sketch.dispose(); // where exit() ends after Esc, short of System.exit
    Thread.sleep(100);
    // Two positions taken 300 ms apart must match, so the looping melody has stopped advancing.
    int position = sketch.Station1.position();
    Thread.sleep(300);
    assertEquals(position, sketch.Station1.position());
  }

  @Test
  public void melodyAndDoorsLockEachOther() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush makes each println land in the buffer at once. The finally restores the real
    // stream even if a handler throws.
    System.setOut(new PrintStream(printed, true));
    try {
      click(225, 225); // Open while open
      press('s');
      click(75, 75); // ON while shut
      press('x');
      press('a');
      click(225, 75); // Close while the melody plays
      press('s');
      press('f');
    } finally {
      System.setOut(out);
    }
    // Only these three words may appear, in this order, so every input marked as locked printed
    // nothing.
    assertEquals("DoorClose DoorOpen ON", printed.toString().trim().replaceAll("\\s+", " "));
    assertTrue(sketch.TrainMelodyFlag);
  }

  @Test
  public void trackWrapsFromTenToOne() throws Exception {
    sketch.Track = 10;
    // Track 10 is shown as "6 W". Pressing 'v' then wraps 10 to 1, which shows "1 M".
    waitFor(() -> sketch.TrackText.equals("6 W"));
    press('v');
    assertEquals(1, sketch.Track);
    waitFor(() -> sketch.TrackText.equals("1 M"));
  }

  @Test
  public void offPlaysOnlyTheSelectedTracksAnnouncement() {
    AudioPlayer[] announcements = announcements();
    for (int track = 1; track <= 10; track++) {
      sketch.Track = track;
      press('a');
      press('z');
      for (int i = 0; i < 10; i++) {
        assertEquals("track " + track + ", clip " + i, i == track - 1, announcements[i].isPlaying());
        // Pausing every clip means the next track starts with all announcements silent.
        announcements[i].pause();
      }
    }
  }

  @Test
  public void indicatorIsBlackOnlyWhenTheDoorsAreShut() throws Exception {
    waitFor(() -> indicator() == 0xFF0000);
    press('s');
    // While the doors are still closing (DoorCnt from 1 to 38) the indicator stays red. It turns
    // black only when DoorCnt reaches 40.
    waitFor(() -> sketch.DoorCnt > 0 && sketch.DoorCnt < 39 && indicator() == 0xFF0000);
    waitFor(() -> sketch.DoorCnt == 40 && indicator() == 0);
  }

  @Test
  public void melodyOnPausesTheNoSmokingAnnouncement() {
    sketch.NoSmorking.play();
    press('a');
    assertFalse(sketch.NoSmorking.isPlaying());
  }
}
